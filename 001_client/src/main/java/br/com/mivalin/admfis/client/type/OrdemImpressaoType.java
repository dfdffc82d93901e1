/*
 * Enum of the orderings offered for printing service orders, each pairing a bundle key for its
 * label with a Comparator over OrdemServicoEntity. Callers pick a constant, possibly testing it
 * through the is* methods, then sort with getComparatorOrdemServico. Each constant overrides the
 * abstract method, so adding a constant requires supplying its comparator.
 */
package br.com.mivalin.admfis.client.type;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.stream.Collectors;

public enum OrdemImpressaoType {

    CODIGO_ACAO_FISCAL("label.codigoOrdemServico") {
        @Override
        public Comparator<OrdemServicoEntity> getComparatorOrdemServico() {
            // Uses the natural ordering of the code value; Comparator.comparing throws
            // NullPointerException when a compared key is null.
            return Comparator.comparing(OrdemServicoEntity::getCodigo);
        }
    },
    DATA_ABERTURA("label.dataAbertura") {
        @Override
        public Comparator<OrdemServicoEntity> getComparatorOrdemServico() {
            return Comparator.comparing(OrdemServicoEntity::getDataHoraEmissao);
        }
    },
    TIPO_PROCEDIMENTO("label.tipoProcedimento") {
        @Override
        public Comparator<OrdemServicoEntity> getComparatorOrdemServico() {
            // Compares enum constant names as strings, so the order is alphabetical rather than
            // the procedure enum's declaration order; a null procedure type throws
            // NullPointerException.
            return Comparator.comparing(ordemServico -> ordemServico.getTipoProcedimento().name());
        }
    },
    SITUACAO_ACAO_FISCAL("label.situacaoAcaoFiscal") {
        @Override
        public Comparator<OrdemServicoEntity> getComparatorOrdemServico() {
            // Same name-based alphabetical ordering applied to the status enum, with the same
            // failure on a null status.
            return Comparator.comparing(ordemServico -> ordemServico.getStatus().name());
        }
    };

    /**
     * Descrição usada para carregar a mensagem do bundle
     */
    private final String descricao;

    OrdemImpressaoType(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }

    public static Collection<OrdemImpressaoType> getCollection() {
        return Arrays.stream(OrdemImpressaoType.values()).collect(Collectors.toCollection(ArrayList::new));
    }

    public boolean isCodigoAcaoFiscal() {
        return this == OrdemImpressaoType.CODIGO_ACAO_FISCAL;
    }

    public boolean isDataAbertura() {
        return this == OrdemImpressaoType.DATA_ABERTURA;
    }

    public boolean isTipoProcedimento() {
        return this == OrdemImpressaoType.TIPO_PROCEDIMENTO;
    }

    public boolean isSituacaoAcaoFiscal() {
        return this == OrdemImpressaoType.SITUACAO_ACAO_FISCAL;
    }

    public abstract Comparator<OrdemServicoEntity> getComparatorOrdemServico();

}
