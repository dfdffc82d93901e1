/*
 * String parameter holding message body text, edited as MEMO_RICH. getValue returns the stored
 * text. When the stored text is null or empty, it returns a built-in template with one %s
 * placeholder.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.StringUtils;

@JArchParameter
public class ParametroPrazoExpiracaoEmissaoTiafCorpoMensagem extends ParametroBaseAdmfis<String> {

    @Override
    public String getValue() {
        if (StringUtils.isNullOrEmpty(getValueString())) {
            // Whoever consumes this text must provide one argument for the %s placeholder; stored
            // custom text keeps whatever placeholders it was given.
            return "Prazo para emissão do TIAF da ordem serviço %s expirando.";
        } else {
            return getValueString();
        }
    }

    @Override
    public void setValue(String conteudo) {
        // Kept exactly as passed; null or an empty text makes later reads return the built-in
        // template.
        setValueString(conteudo);
    }

    public FieldType getType() {
        return FieldType.MEMO_RICH;
    }

    public String category() {
        return CategoriaType.PRAZO.getDescricao();
    }

    public String description() {
        return BundleUtils.messageBundle("label.corpoMensagemPrazoExpiracaoEmissaoTiaf");
    }

    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoCorpoMensagemPrazoExpiracaoEmissaoTiaf");
    }

    public boolean isRequired() {
        return true;
    }
}
