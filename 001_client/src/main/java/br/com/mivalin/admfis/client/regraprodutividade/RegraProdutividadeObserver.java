/*
 * CDI observers for the productivity rule that validate it and keep its item list in step with the
 * automatic activity types. Before an insert or change, the validation rejects rules whose
 * required percentage or limit is missing or zero. When a rule is created, its item list is
 * replaced by one generated item for each ProdutividadeAutomaticoType. When a rule is loaded for
 * editing, an item is added for each automatic type that has none yet, so types added later still
 * get an item. Generated items get zero points, credit accounting, quantity unit, AUTOMATICA
 * assessment and the type's phase.
 */
package br.com.mivalin.admfis.client.regraprodutividade;

import br.com.mivalin.admfis.client.type.ApuracaoProdutividadeType;
import br.com.mivalin.admfis.client.type.BaseCalculoType;
import br.com.mivalin.admfis.client.type.ContabilizacaoRegraProdutividadeType;
import br.com.mivalin.admfis.client.type.ProdutividadeAutomaticoType;
import br.com.mivalin.admfis.client.type.SaldoProdutividadeType;
import br.com.mivalin.admfis.client.type.UnidadeRegraProdutividadeItemType;
import br.com.jarch.core.annotation.JArchEventCreateEntity;
import br.com.jarch.core.annotation.JArchEventDataLoadChange;
import br.com.jarch.core.annotation.JArchEventLoadCrud;
import br.com.jarch.core.annotation.JArchEventValidInsertChange;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.core.util.JpaUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;

import javax.enterprise.event.Observes;

public class RegraProdutividadeObserver {

    private void loadCrud(@Observes @JArchEventLoadCrud RegraProdutividadeEntity entidade) {
        JpaUtils.initializeCollectionLazy(entidade);
    }

    /**
     * Each rule throws ValidationException with its own bundle message, so the first failing check
     * is the only one reported.
     */
    private void validaInclusaoAlteracao(@Observes @JArchEventValidInsertChange RegraProdutividadeEntity regraProdutividade) {
        // A null percentage and a zero percentage are both rejected; compareTo is used, so 0.00
        // counts as zero just like 0.
        if (BaseCalculoType.ATIVIDADES.equals(regraProdutividade.getBaseCalculo())
                && (regraProdutividade.getPercentualAtividade() == null || regraProdutividade.getPercentualAtividade().compareTo(BigDecimal.ZERO) == 0)) {
            throw new ValidationException(BundleUtils.messageBundle("message.percentualAtividadeNaoPreenchido"));
        }
        // Any other saldo option, including a null one, requires a non-zero use percentage and a
        // non-zero number of periods.
        if (regraProdutividade.getSaldoProdutividade() != SaldoProdutividadeType.NAO_APROVEITAR) {
            if (regraProdutividade.getPercentualAproveitamentoSaldo() == null || BigDecimal.ZERO.compareTo(regraProdutividade.getPercentualAproveitamentoSaldo()) == 0) {
                throw new ValidationException(BundleUtils.messageBundle("message.percentualAproveitamentoSaldoNaoPreenchido"));
            } else if (regraProdutividade.getQuantidadePeriodoSaldo() == 0) {
                throw new ValidationException(BundleUtils.messageBundle("message.quantidadePeriodoAproveitamentoSaldoNaoPreenchido"));
            }
        }
        // When company size is considered, the legal maximum must be present and different from
        // zero.
        if(regraProdutividade.isConsideraPorteEmpresa() && (regraProdutividade.getValorMaximoPrevistoLegislacao() == null || BigDecimal.ZERO.compareTo(regraProdutividade.getValorMaximoPrevistoLegislacao()) == 0)){
            throw new ValidationException(BundleUtils.messageBundle("message.valorMaximoPrevistoLegislacaoNaoPreenchido"));
        }
    }

    /**
     * Discards any list already on the new entity and builds a fresh one in which each automatic
     * type appears exactly once.
     */
    private void incluiItensAtividadesAutomaticas(@Observes @JArchEventCreateEntity RegraProdutividadeEntity entidade) {
        entidade.setListaRegraProdutividadeItem(new ArrayList<>());
        // Sorting by ordinal fixes the insertion order and ties it to ordem. For example, the type
        // with ordinal 2 becomes an item with ordem 2.
        ProdutividadeAutomaticoType.getCollection().stream().sorted(Comparator.comparingInt(Enum::ordinal)).forEach(regraAutomatico -> {
            RegraProdutividadeItemEntity regraProdutividadeItemEntity = new RegraProdutividadeItemEntity();
            regraProdutividadeItemEntity.setOrdem((long) regraAutomatico.ordinal());
            regraProdutividadeItemEntity.setApuracao(ApuracaoProdutividadeType.AUTOMATICA);
            regraProdutividadeItemEntity.setDescricao(regraAutomatico.getDescricao());
            regraProdutividadeItemEntity.setPontos(BigDecimal.ZERO);
            regraProdutividadeItemEntity.setContabilizacao(ContabilizacaoRegraProdutividadeType.CREDITO);
            regraProdutividadeItemEntity.setTipoAtividadeAutomatica(regraAutomatico);
            regraProdutividadeItemEntity.setUnidade(UnidadeRegraProdutividadeItemType.QUANTIDADE);
            // Sets the back reference that the item's non-null join column needs.
            regraProdutividadeItemEntity.setRegraProdutividade(entidade);
            regraProdutividadeItemEntity.setFase(regraAutomatico.getFase());
            entidade.getListaRegraProdutividadeItem().add(regraProdutividadeItemEntity);
        });
    }

    /**
     * Assumes the loaded list is non-null. Existing items are never changed or removed, and a type
     * is skipped when any item already carries it, so repeated loads create no duplicates.
     */
    private void adicionaItemNovoAtividadeAutomatica(@Observes @JArchEventDataLoadChange RegraProdutividadeEntity entidade) {
        ProdutividadeAutomaticoType.getCollection().stream().sorted(Comparator.comparingInt(Enum::ordinal)).forEach(regraAutomatico -> {
            // Manual items have a null tipoAtividadeAutomatica, so they never match here and are
            // not counted as covering a type.
            final RegraProdutividadeItemEntity regraProdutividadeItemEntity = entidade.getListaRegraProdutividadeItem().stream().filter(
                    regraItem -> regraAutomatico.equals(regraItem.getTipoAtividadeAutomatica())).findAny().orElse(null);
            if (regraProdutividadeItemEntity == null) {
                RegraProdutividadeItemEntity regraProdItemEntity = new RegraProdutividadeItemEntity();
                regraProdItemEntity.setOrdem((long) regraAutomatico.ordinal());
                regraProdItemEntity.setApuracao(ApuracaoProdutividadeType.AUTOMATICA);
                regraProdItemEntity.setDescricao(regraAutomatico.getDescricao());
                regraProdItemEntity.setPontos(BigDecimal.ZERO);
                regraProdItemEntity.setContabilizacao(ContabilizacaoRegraProdutividadeType.CREDITO);
                regraProdItemEntity.setTipoAtividadeAutomatica(regraAutomatico);
                regraProdItemEntity.setUnidade(UnidadeRegraProdutividadeItemType.QUANTIDADE);
                regraProdItemEntity.setRegraProdutividade(entidade);
                regraProdItemEntity.setFase(regraAutomatico.getFase());
                entidade.getListaRegraProdutividadeItem().add(regraProdItemEntity);
            }
        });
    }


}
