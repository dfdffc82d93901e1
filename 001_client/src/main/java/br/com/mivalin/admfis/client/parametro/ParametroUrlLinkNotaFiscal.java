/*
 * Holds a note-lookup address template under the NOTAFISCAL category and fills it in for a given
 * NotaFiscalBean. A stored template wins. Otherwise the template is picked per municipality
 * through PrefeituraUtils, and any other municipality gets an empty string. linkNotaFiscal
 * replaces the #{idNotaFiscal} and #{hash} placeholders in whatever getValue yields.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.mivalin.admfis.client.qdc.NotaFiscalBean;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.StringUtils;

import java.util.Base64;

@JArchParameter
public class ParametroUrlLinkNotaFiscal extends ParametroBaseAdmfis<String> {

    @Override
    public String getValue() {
        if (StringUtils.isNullOrEmpty(getValueString())) {
            // For isTeresina() the template comes from the ParametroService record, with no
            // repository existence check first.
            if (PrefeituraUtils.isTeresina()) {
                return ParametroService.getInstance().get().getLinkNotaFiscal();
            } else if (PrefeituraUtils.isSorocaba()) {
                return "https://invoice-a.example/notafiscal/qrCodeServlet?idMultiTenant=2&hash=#{hash}";
            } else if (PrefeituraUtils.isSaoJoseCampos()) {
                return "https://invoice-b.example/notafiscal/qrCodeServlet?idMultiTenant=8&hash=#{hash}";
            }
            // An empty template makes linkNotaFiscal return an empty string, since replace finds
            // nothing to substitute.
            return "";
        } else {
            return getValueString();
        }
    }

    public String linkNotaFiscal(NotaFiscalBean notaFiscalBean) {
        // Base64-encodes the decimal text of the id. For example, id 123 becomes the bytes of
        // "123", which encode to MTIz.
        String idNotaFiscalBase64 = Base64.getEncoder().encodeToString(notaFiscalBean.getId().toString().getBytes());
        // A template without #{idNotaFiscal} simply ignores the encoded id; the fixed templates
        // above use only #{hash}.
        return getValue().replace("#{idNotaFiscal}", idNotaFiscalBase64)
                .replace("#{hash}", notaFiscalBean.getCodigoVerificacao());
    }

    @Override
    public void setValue(String conteudo) {
        setValueString(conteudo);
    }

    @Override
    public FieldType getType() {
        return FieldType.DESCRIPTION;
    }

    @Override
    public String category() {
        return CategoriaType.NOTAFISCAL.getDescricao();
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.urlLinkNotaFiscal");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroUrlLinkNotaFiscal");
    }

    @Override
    public boolean isRequired() {
        return true;
    }

}
