/*
 * Required numeric parameter for a due day. A null or zero stored value counts as unset, and
 * reading then falls back to the persisted parameter record, or gives null if there is none.
 * valid() accepts only days 1 to 31, checked against the value as read, fallback included.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigInteger;

import javax.enterprise.inject.spi.CDI;

@JArchParameter
public class ParametroDiaVencimento extends ParametroBaseAdmfis<Integer> {

    /**
     * Static CDI lookup for callers without injection.
     */
    public static ParametroDiaVencimento getInstance() {
        return CDI.current().select(ParametroDiaVencimento.class).get();
    }

    @Override
    public Integer getValue() {

        // Zero and null both count as unset, so storing 0 brings back the fallback.
        if (getValueInteger() == null || getValueInteger().intValue() == 0) {

            if (ParametroRepository.getInstance().exists()) {

                // Returns the day from the parameter record and does not range-check it here.
                return ParametroService.getInstance().get().getDiaVencimento();

            }

            return null;

        }

        return getValueInteger().intValue();
    }

    /**
     * The day must not be null, because BigInteger.valueOf needs a primitive long and unboxing
     * null throws NullPointerException.
     */
    @Override
    public void setValue(Integer conteudo) {
        setValueInteger(BigInteger.valueOf(conteudo));
    }

    @Override
    public String category() {
        return CategoriaType.GERAL.getDescricao();
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.diaVencimento");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroDiaVencimento");
    }

    @Override
    public FieldType getType() {
        return FieldType.NUMBER;
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    /**
     * Each getValue call may query the record again. A missing value and a value below 1 both give
     * the lower-limit message with "1". For example, 32 gives the upper-limit message with "31".
     */
    @Override
    public void valid() {
        if (getValue() == null || getValue() < 1) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.quantidadeLimiteInferior", new String[]{"1"}));
        }

        if (getValue() > 31) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.quantidadeLimiteSuperior", new String[]{"31"}));
        }

    }
}
