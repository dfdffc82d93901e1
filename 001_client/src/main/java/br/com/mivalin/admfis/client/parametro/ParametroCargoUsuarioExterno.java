/*
 * Parameter naming the job position used for external users. It stores only the position's id as
 * an integer. Reading turns that id back into a CargoCorporativoEntity through a JPQL query; with
 * no id, it falls back to the persisted parameter record if one exists. The entity type marks it
 * for entity selection in the parameter UI.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.mivalin.corporativo.cargo.CargoCorporativoEntity;
import br.com.mivalin.corporativo.cargo.CargoCorporativoEntity_;
import br.com.mivalin.corporativo.cargo.CargoCorporativoJpqlBuilder;
import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigInteger;

import javax.enterprise.inject.spi.CDI;

@JArchParameter
public class ParametroCargoUsuarioExterno extends ParametroBaseAdmfis<CargoCorporativoEntity> {

    /**
     * Static CDI lookup, for callers that cannot inject the parameter.
     */
    public static ParametroCargoUsuarioExterno getInstance() {
        return CDI.current().select(ParametroCargoUsuarioExterno.class).get();
    }

    @Override
    public CargoCorporativoEntity getValue() {

        // A null id means the parameter was never set or was cleared through setValue(null).
        if (getValueInteger() == null) {

            if (ParametroRepository.getInstance().exists()) {

                // Reads the position from the persisted parameter record, which is used only when
                // that record exists.
                return ParametroService.getInstance().get().getCargoUsuarioExterno();

            }

            return null;

        }

        // Queries by the stored id. If the position no longer exists, the method returns null
        // rather than falling back.
        return CargoCorporativoJpqlBuilder.newInstance()
                .where()
                .equalsTo(CargoCorporativoEntity_.id, getValueInteger().longValue())
                .collect()
                .any()
                .orElse(null);
    }

    /**
     * Stores only the id, so the entity must already have one; getId() is boxed into a BigInteger.
     * Null clears the value and brings back the fallback above.
     */
    @Override
    public void setValue(CargoCorporativoEntity conteudo) {

        if (conteudo == null) {
            setValueInteger(null);
            return;
        }

        setValueInteger(BigInteger.valueOf(conteudo.getId()));

    }

    @Override
    public FieldType getType() {
        return FieldType.ENTITY;
    }

    @Override
    public String category() {
        return CategoriaType.GERAL.getDescricao();
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.cargoUsuarioExterno");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroCargoUsuarioExterno");
    }

}
