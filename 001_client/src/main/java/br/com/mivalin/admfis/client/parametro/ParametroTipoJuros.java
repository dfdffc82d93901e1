/*
 * Enumerated parameter that holds a JurosType as its sigla string, and siglaParaEnumerado converts
 * the stored text back. With nothing stored, getValue falls back to getTipoJuros() of the record
 * from ParametroService, or to null when ParametroRepository reports no record.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.mivalin.admfis.client.type.JurosType;
import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.StringUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;

@JArchParameter
public class ParametroTipoJuros extends ParametroBaseAdmfis<JurosType> {
    /**
     * Package-private, so only classes in this package can fetch the bean this way.
     */
    static ParametroTipoJuros getInstance() {
        return CDI.current().select(ParametroTipoJuros.class).get();
    }

    /**
     * @return {@link br.com.mivalin.admfis.client.type.JurosType} do parâmetro.
     */
    @Override
    public JurosType getValue() {
        if (StringUtils.isNullOrEmpty(getValueString())) {
            // exists() is checked first, so get() runs only when a record is present; an unset
            // value has no fixed default.
            if (ParametroRepository.getInstance().exists()) {
                return ParametroService.getInstance().get().getTipoJuros();
            } else {
                return null;
            }
        } else {
            return JurosType.siglaParaEnumerado(getValueString());
        }
    }

    /**
     * @param conteudo {@link br.com.mivalin.admfis.client.type.JurosType}
     */
    @Override
    public void setValue(JurosType conteudo) {
        // A null argument throws NullPointerException, since getSigla() is called on it, so an
        // unset value cannot be written through this method.
        setValueString(conteudo.getSigla());
    }

    @Override
    public FieldType getType() {
        return FieldType.ENUMERATED;
    }

    @Override
    public String category() {
        return CategoriaType.CALCULO.getDescricao();
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.tipoJuros");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroTipoJuros");
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    /**
     * @return Lista de valores da {@link br.com.mivalin.admfis.client.type.JurosType}
     */
    @Override
    public Collection<JurosType> getList() {
        // The choices for the field: every JurosType constant, in an unmodifiable list.
        return Arrays.stream(JurosType.values()).collect(Collectors.toUnmodifiableList());
    }
}
