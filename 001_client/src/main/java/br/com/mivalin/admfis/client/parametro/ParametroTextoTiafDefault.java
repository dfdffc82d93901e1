/*
 * Rich-text string parameter in the TEXTO category. The string slot is read and written unchanged,
 * and getInstance lets non-injected callers reach the CDI bean.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import javax.enterprise.inject.spi.CDI;

@JArchParameter
public class ParametroTextoTiafDefault extends ParametroBaseAdmfis<String> {
    /**
     * Each call looks the bean up in the CDI container, so the bean's scope decides whether the
     * instance is shared.
     */
    public static ParametroTextoTiafDefault getInstance() {
        return CDI.current().select(ParametroTextoTiafDefault.class).get();
    }

    @Override
    public String getValue() {
        // Returns the stored text unchanged, null included; no default is applied.
        return getValueString();
    }

    @Override
    public void setValue(String conteudo) {
        setValueString(conteudo);
    }

    @Override
    public FieldType getType() {
        return FieldType.MEMO_RICH;
    }

    @Override
    public String category() {
        return CategoriaType.TEXTO.getDescricao();
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.textoTiafDefault");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroTextoTiafDefault");
    }
}
