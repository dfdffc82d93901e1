/*
 * Rich-text parameter holding the legal-provision wording for the principal obligation. When
 * nothing is stored, it returns a built-in default text, and otherwise the stored text unchanged.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.StringUtils;

@JArchParameter
public class ParametroDispositivoArtigoIncisoObrigacaoPrincipal extends ParametroBaseAdmfis<String> {

    @Override
    public String getValue() {

        // Null and empty strings both fall back, so clearing the value brings the default back.
        if (StringUtils.isNullOrEmpty(getValueString())) {

            // Built-in text, assembled from two string pieces.
            return  "com possibilidade de redução do valor da multa de ofício e dos juros de mora, consoante o disposto " +
                    "nos arts. 292, incisos I e IV, §§ 1º a 5º, 431, § 1º, inciso II, 432, 433 e 435 a 442 da Lei nº 6.685/2017.";

        }

        return getValueString();

    }

    @Override
    public void setValue(String conteudo) {
        // Stored as given; an empty value reads as the default.
        setValueString(conteudo);
    }

    @Override
    public FieldType getType() {
        // Marks the value as rich text for the parameter editor.
        return FieldType.MEMO_RICH;
    }

    @Override
    public String category() {
        return CategoriaType.GERAL.getDescricao();
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.dispositivoArtigoIncisoObrigacaoPrincipal");
    }

    @Override
    public String explanation() {
        // Takes its explanation text from the bundle key shown.
        return BundleUtils.messageBundle("message.explicacaoParametroDispositivoArtigoIncisoObrigacaoAcessoria");
    }

    @Override
    public boolean isRequired() {
        return true;
    }

}
