/*
 * Image parameter of the DSF_CORPORATIVO system. The byte array passes through the inherited
 * binary accessors, and FieldType.IMAGE marks it for image editing. Category, description and
 * explanation are message-bundle texts, looked up again on every call.
 */
package br.com.mivalin.corporativo.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

@JArchParameter
public class ParametroBrasao extends ParametroBaseCorporativo<byte[]> {

    private static final long serialVersionUID = 1L;

    @Override
    public byte[] getValue() {
        return getValueBinary();
    }

    @Override
    public void setValue(byte[] conteudo) {
        setValueBinary(conteudo);
    }

    @Override
    public FieldType getType() {
        return FieldType.IMAGE;
    }

    @Override
    public String category() {
        return BundleUtils.messageBundle("label.imagem");
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.brasao");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroBrasao");
    }
}
