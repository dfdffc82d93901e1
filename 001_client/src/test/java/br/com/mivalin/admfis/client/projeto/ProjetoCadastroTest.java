/*
 * Checks the project registry: a full insert, search, change and delete cycle, rejection when the
 * declared auditor count differs from the auditor list, and the default start date of a tribute
 * created by its service. The projeto helper first saves the parameters and a productivity rule.
 * It then builds an unsaved project with exactly one auditor, one tribute, one fiscal objective
 * and one taxpayer, so a different quantidadeAuditor makes the count mismatch.
 */
package br.com.mivalin.admfis.client.projeto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.jarch.core.exception.ValidationException;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;
import br.com.mivalin.admfis.client.parametro.ParametroDistribuicaoOrdemServicoAposAbertura;
import br.com.mivalin.admfis.client.parametro.ParametroPrazoMesesAcaoFiscalAuditoria;
import br.com.mivalin.admfis.client.parametro.ParametroPrazoMesesAcaoFiscalDiligencia;
import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.mivalin.core.admfis.MomentoDistribuicaoType;
import br.com.mivalin.core.admfis.ProcedimentoType;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class ProjetoCadastroTest extends Cadastros {

    @Test
    void incluiPesquisaAlteraExcluiComDetalhes() {
        ProjetoService service = ProjetoService.getInstance();
        ProjetoEntity projeto = service.insert(projeto(1));
        descarrega();

        ProjetoEntity achado = Dados.pesquisaUm(ProjetoSearch.class, service.getRepository(), "descricao", "Projeto centro");
        // The issue date is never set by the helper, yet it is expected to be today after saving.
        assertEquals(LocalDate.now(), achado.getDataEmissao());
        // The taxpayer detail is expected to be persisted together with the project.
        assertEquals(1, achado.getListaSujeitoPassivo().size());
        achado.setObservacao("Prioridade alta");
        service.change(achado);
        assertEquals("Prioridade alta", rele(service.getRepository(), projeto).getObservacao());

        excluiEConfere(service, projeto);
    }

    @Test
    void recusaQuantidadeDeAuditoresDiferenteDaLista() {
        ProjetoEntity projeto = projeto(2);
        // The project declares 2 auditors but its list holds one, so insert fails with the message
        // below.
        ValidationException erro = assertThrows(ValidationException.class, () -> ProjetoService.getInstance().insert(projeto));
        assertEquals("Quantidade de auditores inválida.", erro.getMessage());
    }

    /** Tributo criado pelo serviço, como em criaProjeto: o projeto ainda não está ligado e vale o prazo da auditoria. */
    @Test
    void tributoNovoComecaNoPrazoDaAuditoria() {
        Dados.salva(bean(ParametroPrazoMesesAcaoFiscalAuditoria.class), 12);
        // Auditoria is set to 12 and diligência to 3, so the expected start date shows which
        // parameter is applied.
        Dados.salva(bean(ParametroPrazoMesesAcaoFiscalDiligencia.class), 3);
        ProjetoTributoEntity tributo = ProjetoTributoService.getInstance().createEntity();
        // Expected: the first day of the month 13 months before today, one month more than the
        // 12-month auditoria parameter.
        assertEquals(LocalDate.now().minusMonths(13).withDayOfMonth(1), tributo.getInicio());
    }

    /** Projeto de distribuição manual (padrão do serviço) com um auditor, um tributo, um objetivo e um sujeito passivo. */
    private static ProjetoEntity projeto(int quantidadeAuditor) {
        // Distribution after opening is switched off for every project built here.
        Dados.salva(ParametroDistribuicaoOrdemServicoAposAbertura.getInstance(), false);
        Dados.salva(bean(ParametroPrazoMesesAcaoFiscalAuditoria.class), 12);
        // A productivity rule is saved before the project is created.
        grava(Dados.regraProdutividade("Pontuação por atividades"));
        ProjetoEntity projeto = ProjetoService.getInstance().createEntity();
        projeto.setDescricao("Projeto centro");
        projeto.setTipoAcaoFiscal(AcaoFiscalType.AUDITORIA_FISCAL);
        projeto.setTipoProcedimento(ProcedimentoType.AUDITORIA_FISCAL);
        projeto.setMomentoDistribuicao(MomentoDistribuicaoType.IMEDIATA);
        projeto.setPrazo(6L);
        projeto.setQuantidadeAuditor(quantidadeAuditor);
        ProjetoAuditorEntity auditor = new ProjetoAuditorEntity();
        auditor.setProjeto(projeto);
        auditor.setAuditor(Dados.auditor("fiscal1"));
        projeto.getListaAuditor().add(auditor);
        ProjetoTributoEntity tributo = new ProjetoTributoEntity();
        tributo.setProjeto(projeto);
        tributo.setTributo(Dados.tributoFiscal("101"));
        tributo.setInicio(LocalDate.of(2023, 1, 1));
        tributo.setFim(LocalDate.of(2023, 12, 1));
        projeto.getListaTributo().add(tributo);
        ProjetoObjetivoFiscalizacaoEntity objetivo = new ProjetoObjetivoFiscalizacaoEntity();
        objetivo.setProjeto(projeto);
        // The objective is saved with grava before being linked; the auditor, tribute and taxpayer
        // come straight from Dados helpers.
        objetivo.setObjetivoFiscalizacao(grava(Dados.objetivoFiscalizacao("OBJ1")));
        projeto.getListaObjetivoFiscalizacao().add(objetivo);
        ProjetoSujeitoPassivoEntity sujeito = new ProjetoSujeitoPassivoEntity();
        sujeito.setProjeto(projeto);
        sujeito.setSujeitoPassivo(Dados.sujeitoPassivo(1L, "1001"));
        projeto.getListaSujeitoPassivo().add(sujeito);
        return projeto;
    }
}
