package br.com.mivalin.admfis.client.dispositivopenalidade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.jarch.core.exception.ValidationException;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;
import br.com.mivalin.admfis.client.type.CalculoType;
import br.com.mivalin.admfis.client.type.InfracaoType;
import br.com.mivalin.admfis.client.type.ObrigacaoType;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DispositivoPenalidadeCadastroTest extends Cadastros {

    @Test
    void incluiPesquisaAlteraExcluiComTributos() {
        DispositivoPenalidadeService service = DispositivoPenalidadeService.getInstance();
        DispositivoPenalidadeEntity penalidade = service.insert(penalidade());
        descarrega();

        DispositivoPenalidadeEntity achado = Dados.pesquisaUm(DispositivoPenalidadeSearch.class, service.getRepository(), "codigo", "DP1");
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
        penalidade.setListaDispositivoPenalidadeTributo(new HashSet<>(Set.of(tributo)));
        return penalidade;
    }
}
