/*
 * Keeps a TributoFiscalEntity as its integer id, and getValue reloads it by that id. With no id
 * stored, getValue falls back to getTributoFiscalAuditoriaSemNf() of the record from
 * ParametroService. It returns null when ParametroRepository reports no record.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalEntity_;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalJpqlBuilder;
import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigInteger;

/**
 * Parâmetro que guarda o Tributo Fiscal de auditoria sem nota fiscal que é o tributo default que o sistema direciona quando é lançando
 * um auto sem nota fiscal.
 */
@JArchParameter
public class ParametroTributoFiscalAuditoriaSemNotaFiscal extends ParametroBaseAdmfis<TributoFiscalEntity> {
    @Override
    public TributoFiscalEntity getValue() {
        if (getValueInteger() == null) {
            // exists() guards the fallback, so get() on ParametroService runs only when a record
            // is present.
            if (ParametroRepository.getInstance().exists()) {
                return ParametroService.getInstance().get().getTributoFiscalAuditoriaSemNf();
            } else {
                return null;
            }
        } else {
            // Primary-key lookup: any() takes the match if there is one, and a missing row gives
            // null rather than an exception.
            return TributoFiscalJpqlBuilder.newInstance()
                    .where()
                    .equalsTo(TributoFiscalEntity_.id, getValueInteger().longValue())
                    .collect()
                    .any()
                    .orElse(null);
        }
    }

    @Override
    public void setValue(TributoFiscalEntity conteudo) {
        // Null clears the stored id, which sends later reads back to the fallback; otherwise the
        // entity's id is stored as a BigInteger.
        if (conteudo == null) {
            setValueInteger(null);
        } else {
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
        return BundleUtils.messageBundle("label.tributoFiscalAuditoriaSemNotaFiscal");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroTributoFiscalAuditoriaSemNotaFiscal");
    }
}
