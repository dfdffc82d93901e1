/*
 * Holds the tax chosen for financial institutions as a JArch parameter, keeping only the entity id
 * in the inherited integer slot. getValue resolves that id with a JPQL query by primary key. With
 * no stored id, it falls back to getTributoObrigacaoAcessoria() of the record ParametroService
 * returns, or null when ParametroRepository finds no record.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.mivalin.corporativo.tributo.TributoCorporativoEntity;
import br.com.mivalin.corporativo.tributo.TributoCorporativoEntity_;
import br.com.mivalin.corporativo.tributo.TributoCorporativoJpqlBuilder;
import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigInteger;

import javax.enterprise.inject.spi.CDI;

@JArchParameter
public class ParametroTributoObrigacaoAcessoriaInstituicaoFinanceira
        extends ParametroBaseAdmfis<TributoCorporativoEntity> {

    /**
     * Each call asks the current CDI container for the bean, so it only works inside a CDI
     * context.
     */
    public static ParametroTributoObrigacaoAcessoriaInstituicaoFinanceira getInstance() {
        return CDI.current().select(ParametroTributoObrigacaoAcessoriaInstituicaoFinanceira.class).get();
    }

    @Override
    public TributoCorporativoEntity getValue() {
        // An unset id defers to the parametro record, and the repository existence check keeps
        // that lookup from running when no record exists.
        if (getValueInteger() == null) {
            if (ParametroRepository.getInstance().exists()) {
                return ParametroService.getInstance().get().getTributoObrigacaoAcessoria();
            } else {
                return null;
            }
        } else {
            // The stored BigInteger is narrowed with longValue for the id comparison. An id that
            // matches nothing yields null.
            return TributoCorporativoJpqlBuilder.newInstance().where().equalsTo(TributoCorporativoEntity_.id,
                    getValueInteger().longValue()).collect().any().orElse(null);
        }
    }

    @Override
    public void setValue(TributoCorporativoEntity conteudo) {
        if (conteudo == null) {
            setValueInteger(null);
        } else {
            // Storing the id instead of the entity means a null argument simply clears the slot,
            // which makes getValue use its fallback again.
            setValueInteger(BigInteger.valueOf(conteudo.getId()));
        }
    }

    @Override
    public FieldType getType() {
        return FieldType.ENTITY;
    }

    @Override
    public String category() {
        return CategoriaType.TRIBUTARIO.getDescricao();
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.tributoObrigacaoAcessoriaInstituicaoFinanceira");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroTributoObrigacaoAcessoriaInstituicaoFinanceira");
    }

}
