/*
 * Enumerated parameter that holds an EnvioDecType as its abbreviation string. setValue writes the
 * abbreviation, and getValue turns it back into a constant through siglaParaEnumerado. getList
 * offers every constant as a choice. The field is marked required and reads as AUTOMATICO while
 * nothing is stored.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.mivalin.admfis.client.type.EnvioDecType;
import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.StringUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;

/**
 * Parâmetro que guarda o tipo de envio da DEC.
 */
@JArchParameter
public class ParametroTipoEnvioDec extends ParametroBaseAdmfis<EnvioDecType> {
    /**
     * Gives static callers the CDI-managed bean, so they can read the current setting.
     */
    public static ParametroTipoEnvioDec getInstance() {
        return CDI.current().select(ParametroTipoEnvioDec.class).get();
    }

    /**
     * @return {@link br.com.mivalin.admfis.client.type.EnvioDecType} do parâmetro.
     */
    @Override
    public EnvioDecType getValue() {
        // Null or empty storage falls back to AUTOMATICO, so an unset parameter does not read as
        // null.
        if (StringUtils.isNullOrEmpty(getValueString())) {
            return EnvioDecType.AUTOMATICO;
        } else {
            return EnvioDecType.siglaParaEnumerado(getValueString());
        }
    }

    /**
     * @param conteudo {@link br.com.mivalin.admfis.client.type.EnvioDecType}
     */
    @Override
    public void setValue(EnvioDecType conteudo) {
        // The argument must be non-null, because getAbbreviation() is called on it directly and
        // null throws NullPointerException.
        setValueString(conteudo.getAbbreviation());
    }

    @Override
    public FieldType getType() {
        return FieldType.ENUMERATED;
    }

    @Override
    public String category() {
        return CategoriaType.DEC.getDescricao();
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.tipoEnvioDec");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroTipoEnvioDec");
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    /**
     * @return Lista de valores da {@link br.com.mivalin.admfis.client.type.EnvioDecType}
     */
    @Override
    public Collection<EnvioDecType> getList() {
        // Unmodifiable list of all constants, in declaration order.
        return Arrays.stream(EnvioDecType.values()).collect(Collectors.toUnmodifiableList());
    }
}
