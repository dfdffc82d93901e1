/*
 * Integer parameter of the DSF_CORPORATIVO system, typed FieldType.NUMBER. The Integer is kept in
 * the inherited BigInteger slot and converted on each get and set, and its labels come from
 * message-bundle keys.
 */
package br.com.mivalin.corporativo.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigInteger;

@JArchParameter
public class ParametroTamanhoCodigoAtividade extends ParametroBaseCorporativo<Integer> {

    private static final long serialVersionUID = 1L;

    @Override
    public Integer getValue() {
        // Null stays null. intValue keeps only the low 32 bits, so a stored 4294967297 reads back
        // as 1.
        return getValueInteger() == null ? null : getValueInteger().intValue();
    }

    @Override
    public void setValue(Integer conteudo) {
        // Any Integer converts exactly, so 5 is stored as BigInteger 5.
        setValueInteger(conteudo == null ? null : BigInteger.valueOf(conteudo));
    }

    @Override
    public FieldType getType() {
        return FieldType.NUMBER;
    }

    @Override
    public String category() {
        return BundleUtils.messageBundle("label.geral");
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.tamanhoCodigoAtividade");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroTamanhoCodigoAtividade");
    }
}
