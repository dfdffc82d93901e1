/*
 * Checks the penalty-provision registry: a full insert, search, change and delete with its tax
 * child rows; refusal when the obligation provision is missing; and import of a one-row
 * spreadsheet. The import test builds a workbook in memory with a 16-column header and one data
 * row, and passes its bytes to importaExcel. It then finds the imported row by its short
 * description and checks the obligation provision and start date linked from that same row.
 */
package br.com.mivalin.admfis.client.dispositivopenalidade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.jarch.core.excel.Excel;
import br.com.jarch.core.exception.ValidationException;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;
import br.com.mivalin.admfis.client.type.CalculoType;
import br.com.mivalin.admfis.client.type.InfracaoType;
import br.com.mivalin.admfis.client.type.ObrigacaoType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class DispositivoPenalidadeCadastroTest extends Cadastros {

    @Test
    void incluiPesquisaAlteraExcluiComTributos() {
        DispositivoPenalidadeService service = DispositivoPenalidadeService.getInstance();
        DispositivoPenalidadeEntity penalidade = service.insert(penalidade());
        descarrega();

        DispositivoPenalidadeEntity achado = Dados.pesquisaUm(DispositivoPenalidadeSearch.class, service.getRepository(), "codigo", "DP1");
        // The single tax row built in penalidade() must come back with the found parent.
        assertEquals(1, achado.getListaDispositivoPenalidadeTributo().size());
        achado.setDescricaoResumida("Multa por emissão fora do prazo");
        service.change(achado);
        assertEquals("Multa por emissão fora do prazo", rele(service.getRepository(), penalidade).getDescricaoResumida());

        excluiEConfere(service, penalidade);
    }

    @Test
    void recusaSemDispositivoDeObrigacao() {
        DispositivoPenalidadeEntity penalidade = penalidade();
        penalidade.setDispositivoObrigacao(null);
        ValidationException erro = assertThrows(ValidationException.class, () -> DispositivoPenalidadeService.getInstance().insert(penalidade));
        assertEquals("O campo Dispositivo da Obrigação é de preenchimento obrigatório.", erro.getMessage());
    }

    @Test
    void importaAPlanilhaDeUmaLinhaNoEsquemaDoPrograma() throws IOException {
        LocalDate inicio = LocalDate.of(2020, 1, 1);
        Excel planilha = Excel.builder().createSheet("P");
        // Sixteen header cells, named C0 to C15, one for each value of the data row below.
        IntStream.range(0, 16).forEach(c -> planilha.addValueCell("C" + c));
        // Sixteen values, matching the header width. The same LocalDate fills two of them.
        Stream.of("101", "P", "Obrigação", "Art. 10", inicio, null, "Multa", "Art. 20", 50, 0, null, "N", inicio, null, "P", "P")
                .forEach(planilha.addLine()::addValueCell);
        ByteArrayOutputStream xls = new ByteArrayOutputStream();
        // The workbook is written to memory, and its bytes go to importaExcel under a file name
        // ending in .xls.
        planilha.build(xls);
        DispositivoPenalidadeService service = DispositivoPenalidadeService.getInstance();
        service.importaExcel("penalidades.xls", xls.toByteArray());
        DispositivoPenalidadeEntity importada = Dados.pesquisaUm(DispositivoPenalidadeSearch.class, service.getRepository(), "descricaoResumida", "Multa");
        // Joining the description and the date lets one assertion check both. They come from the
        // row's third and fifth values.
        assertEquals("Obrigação " + inicio, importada.getDispositivoObrigacao().getDescricaoResumida() + " " + importada.getInicioVigencia());
    }

    /**
     * Builds an unsaved penalty with code DP1. Its obligation provision is passed through grava
     * first, and it owns one tax child that links back to it.
     */
    private static DispositivoPenalidadeEntity penalidade() {
        DispositivoPenalidadeEntity penalidade = new DispositivoPenalidadeEntity();
        penalidade.setCodigo("DP1");
        penalidade.setDescricaoResumida("Multa por falta de emissão");
        penalidade.setCaptulacaoLegal("Art. 20");
        penalidade.setInicioVigencia(LocalDate.of(2020, 1, 1));
        penalidade.setDispositivoObrigacao(grava(Dados.dispositivoObrigacao("DO1", "Falta de emissão")));
        penalidade.setTipoObrigacao(ObrigacaoType.ACESSORIA);
        penalidade.setTipoInfracao(InfracaoType.PERIODO_CERTO);
        penalidade.setTipoInfracaoObrigacaoAcessoria(InfracaoObrigacaoAcessoriaType.VALOR_FIXO);
        penalidade.setTipoCalculoDispositivoPenalidade(CalculoType.MOEDA);
        DispositivoPenalidadeTributoEntity tributo = new DispositivoPenalidadeTributoEntity();
        tributo.setDispositivoPenalidade(penalidade);
        tributo.setTributo(Dados.tributoFiscal("101"));
        // Set.of is unmodifiable, so its contents are copied into a HashSet that later code can
        // change.
        penalidade.setListaDispositivoPenalidadeTributo(new HashSet<>(Set.of(tributo)));
        return penalidade;
    }
}
