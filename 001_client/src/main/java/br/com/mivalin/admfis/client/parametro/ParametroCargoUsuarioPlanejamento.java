/*
 * Parameter naming the planning job position, stored as the position id and read back through
 * CargoCorporativoRepository. When no id is stored, it inherits ParametroCargoUsuarioGestor's
 * value. That value in turn may come from the manager's own id, the persisted parameter record, or
 * be null. Clearing this parameter therefore makes it follow the manager setting.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.mivalin.corporativo.cargo.CargoCorporativoEntity;
import br.com.mivalin.corporativo.cargo.CargoCorporativoEntity_;
import br.com.mivalin.corporativo.cargo.CargoCorporativoRepository;
import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigInteger;

import javax.enterprise.inject.spi.CDI;

@JArchParameter
public class ParametroCargoUsuarioPlanejamento extends ParametroBaseAdmfis<CargoCorporativoEntity> {

    /**
     * Static CDI lookup for callers without injection.
     */
    public static ParametroCargoUsuarioPlanejamento getInstance() {
        return CDI.current().select(ParametroCargoUsuarioPlanejamento.class).get();
    }

    @Override
    public CargoCorporativoEntity getValue() {

        // The fallback goes through a second parameter bean, so it depends on that bean's stored
        // id and its fallback.
        if (getValueInteger() == null) {

            // sem valor próprio, usa o cargo do gestor
            return ParametroCargoUsuarioGestor.getInstance().getValue();

        }

        // Looks up the stored id. A missing row gives null and does not fall back to the manager
        // position.
        return CargoCorporativoRepository.getInstance()
                .searchAnyBy(CargoCorporativoEntity_.id, getValueInteger().longValue())
                .orElse(null);

    }

    /**
     * Null clears the id, which switches reads back to the manager position.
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
        return BundleUtils.messageBundle("label.cargoUsuarioPlanejamento");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroCargoUsuarioPlanejamento");
    }

}
