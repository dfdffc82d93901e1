/*
 * Holds a numeric order-of-service id in the inherited integer slot as a required GERAL parameter.
 * A stored zero counts the same as unset. In that case the value comes from
 * getUltimoIdOrdemServicoUsaGratificacaoPorNivel() on the ParametroService record, or is zero when
 * ParametroRepository finds no record.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigInteger;

import javax.enterprise.inject.spi.CDI;

@JArchParameter
public class ParametroUltimoIdOrdemServicoUsaGratificacaoPorNivel extends ParametroBaseAdmfis<BigInteger> {

    /**
     * Looks up the bean through the current CDI container on each call.
     */
    public static ParametroUltimoIdOrdemServicoUsaGratificacaoPorNivel getInstance() {
        return CDI.current().select(ParametroUltimoIdOrdemServicoUsaGratificacaoPorNivel.class).get();
    }

    @Override
    public BigInteger getValue() {
        // Zero is compared after intValue, so storing 0 sends reads to the parametro record
        // exactly as null does.
        if (getValueInteger() == null || getValueInteger().intValue() == 0) {
            if (ParametroRepository.getInstance().exists()) {
                return BigInteger.valueOf(ParametroService.getInstance().get().getUltimoIdOrdemServicoUsaGratificacaoPorNivel());
            } else {
                // Returning ZERO rather than null lets callers compare the result without a null
                // check.
                return BigInteger.ZERO;
            }
        } else {
            return getValueInteger();
        }
    }

    @Override
    public void setValue(BigInteger conteudo) {
        if (conteudo == null) {
            // Clearing the slot makes the next getValue use the record or zero.
            setValueInteger(null);
            return;
        }
        setValueInteger(conteudo);
    }

    @Override
    public String category() {
        return CategoriaType.GERAL.getDescricao();
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.ultimoIdOrdemServicoUsaGratificacaoPorNivel");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroUltimoIdOrdemServicoUsaGratificacaoPorNivel");
    }

    @Override
    public FieldType getType() {
        return FieldType.NUMBER;
    }

    @Override
    public boolean isRequired() {
        return true;
    }
}
