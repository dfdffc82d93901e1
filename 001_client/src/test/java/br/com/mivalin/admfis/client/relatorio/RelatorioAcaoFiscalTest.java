/*
 * Creates service orders and their documents, with or without a ciência record, then queries them
 * through OrdemServicoRepository.buscaTodosPor using a period filter. OrdemServicoService turns
 * the results into beans for the situation, assessment and completion-time reports. Every expected
 * result is written as one string joined in row order, so a single assertion checks both the
 * content and the ordering by action code that the filtro helper sets. Only the support records
 * are saved directly.
 */
package br.com.mivalin.admfis.client.relatorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.mivalin.admfis.client.andamento.AndamentoCienciaEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoService;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;
import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.mivalin.admfis.client.type.OrdemImpressaoType;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.jarch.core.exception.ValidationException;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Os três relatórios de ações fiscais pela busca do filtro (OrdemServicoRepository.buscaTodosPor) e pelos beans do serviço. */
class RelatorioAcaoFiscalTest extends Cadastros {

    /**
     * Created again before each test, since the rollback after each test removes the previous
     * auditor.
     */
    private AuditorEntity auditor;

    @BeforeEach
    void dados() {
        auditor = Dados.auditor("fiscal71");
    }

    @Test
    void situacaoListaAsOrdensAbertasNoPeriodoNaOrdemPedidaEFiltraPelaSituacao() {
        // Orders are created out of code order and with different months: 0001 and 0002 open in
        // March, 0003 in May.
        Dados.ordemServico("0002/2024", LocalDateTime.of(2024, 3, 10, 9, 0), StatusOrdemServicoType.DISTRIBUIDA, auditor);
        Dados.ordemServico("0001/2024", LocalDateTime.of(2024, 3, 5, 9, 0), StatusOrdemServicoType.ENCERRADA, auditor);
        Dados.ordemServico("0003/2024", LocalDateTime.of(2024, 5, 1, 9, 0), StatusOrdemServicoType.DISTRIBUIDA, auditor);
        FiltroRelatorioAcaoFiscal filtro = filtro(LocalDate.of(2024, 3, 1), LocalDate.of(2024, 3, 31));

        List<RelatorioAcaoFiscalSituacaoBean> linhas = OrdemServicoService.getInstance().geraListaRelatorioAcaoFiscalSituacaoBean(busca(filtro), true);
        // 0001 comes first even though it was created second, which proves the sort by code; 0003
        // is missing because it opened outside March.
        assertEquals("0001/2024 7001 Empresa 7001 Encerrada Usuário fiscal71 99.99-9/9999; 0002/2024 7002 Empresa 7002 Distribuída Usuário fiscal71 99.99-9/9999",
                texto(linhas, l -> String.join(" ", l.getNumeroAcaoFiscal(), l.getInscricaoMunicipal(), l.getNomeRazaoSocial(),
                        l.getSituacaoAcaoFiscal(), l.getAuditorResponsavel(), l.getAtividade())));

        // Keeping only DISTRIBUIDA leaves out 0001 (ENCERRADA), and 0003 is still outside the
        // period, so only 0002 remains.
        filtro.setListaTipoSituacao(EnumSet.of(StatusOrdemServicoType.DISTRIBUIDA));
        assertEquals("0002/2024", texto(busca(filtro), OrdemServicoEntity::getCodigo));
    }

    @Test
    void lancamentoListaOsAutosComCienciaNoPeriodo() {
        // 0001 gets one infraction notice with a ciência in April and one without any ciência.
        // 0002 gets a notice without ciência and a start term whose April ciência is not an
        // infraction notice.
        OrdemServicoEntity comCiencia = Dados.ordemServico("0001/2024", LocalDateTime.of(2024, 3, 5, 9, 0), StatusOrdemServicoType.DISTRIBUIDA, auditor);
        documento(comCiencia, PapelTrabalhoType.TERMO_AUTO_INFRACAO, "AI-1/2024", LocalDateTime.of(2024, 4, 10, 10, 0));
        documento(comCiencia, PapelTrabalhoType.TERMO_AUTO_INFRACAO, "AI-2/2024", null);
        OrdemServicoEntity semCiencia = Dados.ordemServico("0002/2024", LocalDateTime.of(2024, 3, 6, 9, 0), StatusOrdemServicoType.DISTRIBUIDA, auditor);
        documento(semCiencia, PapelTrabalhoType.TERMO_AUTO_INFRACAO, "AI-3/2024", null);
        documento(semCiencia, PapelTrabalhoType.TERMO_INICIO, "TIAF-2/2024", LocalDateTime.of(2024, 4, 11, 10, 0));
        FiltroRelatorioAcaoFiscal filtro = filtro(LocalDate.of(2024, 4, 1), LocalDate.of(2024, 4, 30));
        // Both orders open in March but are searched with an April period, so the period must be
        // matched against the ciência dates instead.
        filtro.setPesquisaPorDataLancamento(true);

        List<RelatorioAcaoFiscalLancamentoBean> linhas = OrdemServicoService.getInstance().geraListaRelatorioAcaoFiscalLancamentoBean(busca(filtro), false);
        // Only AI-1/2024 is listed: AI-2 and AI-3 have no ciência, and TIAF-2's ciência belongs to
        // another type of document, so 0002 does not appear.
        assertEquals("0001/2024: AI-1/2024", texto(linhas, l -> l.getNumeroAcaoFiscal() + ": " + texto(l.getLancamentos(), AcaoFiscalLancamentoBean::getCodigo)));
    }

    @Test
    void tempoMedioContaOsDiasDaCienciaDoTiafAteADoTeaf() {
        // 0001 has both a start-term and a closing-term ciência (5 and 25 March); 0002 has only a
        // start-term ciência.
        OrdemServicoEntity concluida = Dados.ordemServico("0001/2024", LocalDateTime.of(2024, 3, 1, 9, 0), StatusOrdemServicoType.ENCERRADA, auditor);
        documento(concluida, PapelTrabalhoType.TERMO_INICIO, "TIAF-1/2024", LocalDateTime.of(2024, 3, 5, 10, 0));
        documento(concluida, PapelTrabalhoType.TERMO_ENCERRAMENTO, "TEAF-1/2024", LocalDateTime.of(2024, 3, 25, 16, 0));
        OrdemServicoEntity andamento = Dados.ordemServico("0002/2024", LocalDateTime.of(2024, 3, 2, 9, 0), StatusOrdemServicoType.DISTRIBUIDA, auditor);
        documento(andamento, PapelTrabalhoType.TERMO_INICIO, "TIAF-2/2024", LocalDateTime.of(2024, 3, 6, 10, 0));

        List<RelatorioAcaoFiscalTempoMedioConclusaoBean> linhas = OrdemServicoService.getInstance()
                .geraListaRelatorioTempoMedioConclusaoBean(busca(filtro(LocalDate.of(2024, 3, 1), LocalDate.of(2024, 3, 31))));
        // The expected reception date is one day after the date given to Dados.ordemServico. 0001
        // counts 21, one more than the 20 days between 5 and 25 March. 0002, which has no closing
        // term, shows "-" and 0.
        assertEquals("0001/2024 02/03/2024 05/03/2024 25/03/2024 21; 0002/2024 03/03/2024 06/03/2024 - 0",
                texto(linhas, l -> String.join(" ", l.getNumeroAcaoFiscal(), l.getDataRecepcaoAcaoFiscal(), l.getDataCienciaTiaf(),
                        l.getDataCienciaTeaf(), String.valueOf(l.getTempoConclusaoAcaoFiscal()))));
    }

    @Test
    void filtroSemPeriodoCompletoERecusadoAntesDaBusca() {
        // With both dates null, the start date is reported first; once it is set, the missing end
        // date is reported. Both errors are thrown from the search itself.
        FiltroRelatorioAcaoFiscal filtro = filtro(null, null);
        assertEquals("É obrigatório informar o período inicial.", assertThrows(ValidationException.class, () -> busca(filtro)).getMessage());
        filtro.setDataInicio(LocalDate.of(2024, 3, 1));
        assertEquals("É obrigatório informar o período final.", assertThrows(ValidationException.class, () -> busca(filtro)).getMessage());
    }

    /**
     * Flushes and clears before querying, so the orders come back as fresh instances read from the
     * database, together with the documents and ciências saved only from their own side.
     */
    private static Collection<OrdemServicoEntity> busca(FiltroRelatorioAcaoFiscal filtro) {
        descarrega();
        return OrdemServicoRepository.getInstance().buscaTodosPor(filtro);
    }

    /**
     * Fixes the print order to the action code so the assertions can rely on row order; null dates
     * are passed through unchanged for the validation test.
     */
    private static FiltroRelatorioAcaoFiscal filtro(LocalDate inicio, LocalDate fim) {
        FiltroRelatorioAcaoFiscal filtro = new FiltroRelatorioAcaoFiscal();
        filtro.setDataInicio(inicio);
        filtro.setDataFim(fim);
        filtro.setOrdemImpressao(OrdemImpressaoType.CODIGO_ACAO_FISCAL);
        return filtro;
    }

    /**
     * Formats each row and joins them with "; " in iteration order; an empty collection gives an
     * empty string.
     */
    private static <T> String texto(Collection<T> linhas, Function<T, String> formato) {
        return linhas.stream().map(formato).collect(Collectors.joining("; "));
    }

    /**
     * Saves a document of the given type for the order, and a PRESENCIAL ciência only when a date
     * is given, so null stands for a document without ciência.
     */
    private static void documento(OrdemServicoEntity ordem, PapelTrabalhoType tipo, String codigo, LocalDateTime dataCiencia) {
        AndamentoEntity andamento = new AndamentoEntity();
        andamento.setOrdemServico(ordem);
        andamento.setPapelTrabalho(tipo);
        andamento.setCodigo(codigo);
        andamento.setCodigoProtocolo(ordem.getCodigoProtocolo());
        // Reads the order's emission date-time, so the order must already have one; the drawing-up
        // date falls two days after it.
        andamento.setDataLavratura(ordem.getDataHoraEmissao().plusDays(2));
        andamento.setPrazoDiasEntregaDocumento(5);
        grava(andamento);
        if (dataCiencia != null) {
            AndamentoCienciaEntity ciencia = new AndamentoCienciaEntity();
            ciencia.setAndamento(andamento);
            ciencia.setTipoCiencia(CienciaType.PRESENCIAL);
            ciencia.setDataHoraCiencia(dataCiencia);
            ciencia.setNome("Preposto");
            grava(ciencia);
        }
    }
}
