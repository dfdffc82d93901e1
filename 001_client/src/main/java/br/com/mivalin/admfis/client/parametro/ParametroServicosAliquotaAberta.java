/*
 * Stores a collection of corporate services as a parameter value. setValue encodes the given
 * collection into the binary slot. getValue decodes that slot into ids and reloads the matching
 * ServicoCorporativoEntity rows through a JPQL query.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.mivalin.corporativo.atividade.ServicoCorporativoEntity;
import br.com.mivalin.corporativo.atividade.ServicoCorporativoEntity_;
import br.com.mivalin.corporativo.atividade.ServicoCorporativoJpqlBuilder;
import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Collection;

@JArchParameter
public class ParametroServicosAliquotaAberta extends ParametroBaseAdmfis<Collection<ServicoCorporativoEntity>> {
    @Override
    public Collection<ServicoCorporativoEntity> getValue() {
        // The binary value is read back as a collection of ids, and a null result means nothing
        // has been stored.
        Collection<Long> listaId = convertValueByteToCollection(getValueBinary());
        if (listaId == null) {
            // Returns an empty mutable list rather than null, so callers can iterate without a
            // null check.
            return new ArrayList<>();
        } else {
            // Loads the services whose id is in the stored list, sorted by ascending id; an id
            // with no matching row is simply missing from the result.
            return ServicoCorporativoJpqlBuilder.newInstance()
                    .orderByAsc(ServicoCorporativoEntity_.id)
                    .where()
                    .contains(ServicoCorporativoEntity_.id, listaId)
                    .collect()
                    .list();
        }
    }

    @Override
    public void setValue(Collection<ServicoCorporativoEntity> conteudo) {
        byte[] bytes = convertValueCollectionToByte(conteudo);
        setValueBinary(bytes);
    }

    @Override
    public String category() {
        return CategoriaType.QUADRO_DEMONSTRATIVO_CREDITO.getDescricao();
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.servicosAliquotaAberta");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroServicosAliquotaAberta");
    }

    @Override
    public FieldType getType() {
        return FieldType.ENTITY;
    }
}
