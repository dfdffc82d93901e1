/*
 * Integer parameter kept as a BigInteger in the base class. A non-zero stored value wins. A null
 * or zero value falls back to alertaExpiracaoOrdemServicoAuditoria from the ParametroService
 * record, which is returned without an intValue conversion. If ParametroRepository reports no
 * record, the result is null.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigInteger;

@JArchParameter
public class ParametroPrazoAlertaExpiracaoOrdemServicoAuditoria extends ParametroBaseAdmfis<Integer> {

    @Override
    public Integer getValue() {
        // Zero is treated like null here, so storing 0 cannot override the record value; a stored
        // 7 returns 7.
        if (getValueInteger() != null && getValueInteger().intValue() != 0) {
            return getValueInteger().intValue();
        } else {
            if (ParametroRepository.getInstance().exists()) {
                return ParametroService.getInstance().get().getAlertaExpiracaoOrdemServicoAuditoria();
            }
            return null;
        }
    }

    @Override
    public void setValue(Integer conteudo) {
        // Null empties the slot, which sends later reads to the fallback path instead of returning
        // a stored number.
        if (conteudo == null) {
            setValueInteger(null);
        } else {
            setValueInteger(BigInteger.valueOf(conteudo));
        }
    }

    public String category() {
        return CategoriaType.PRAZO.getDescricao();
    }

    public String description() {
        return BundleUtils.messageBundle("label.prazoAlertaExpiracaoOrdemServicoAuditoria");
    }

    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroPrazoAlertaExpiracaoOrdemServicoAuditoria");
    }

    public FieldType getType() {
        return FieldType.NUMBER;
    }

    public boolean isRequired() {
        return true;
    }
}
