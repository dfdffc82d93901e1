/*
 * Shared base for this module's parameters. It binds them to ParametroAplicacaoService and tags
 * each one with the DSF_ADMFIS system name. It also supplies a round trip that stores a collection
 * as comma-separated ids in bytes and reads those bytes back as Long ids.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.mivalin.core.type.SistemaDsfType;
import br.com.mivalin.corporativo.parametro.ParametroAplicacaoService;
import br.com.jarch.core.crud.entity.BaseEntity;
import br.com.jarch.core.crud.parameter.Parameter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Classe base para os parâmetros do DSF-ADMFIS
 */
public abstract class ParametroBaseAdmfis<T> extends Parameter<T, ParametroAplicacaoService> {

    @Override
    public String system() {
        // Every subclass inherits this, so all parameters shown here fall under the same system.
        return SistemaDsfType.DSF_ADMFIS.name();
    }

    @SuppressWarnings("unchecked")
    public byte[] convertValueCollectionToByte(T lista) {

        if (lista == null) {
            return null;
        }

        String entrada = ((Collection<?>) lista).stream()
                                                    .map(item -> (item instanceof BaseEntity ? ((BaseEntity) item).getId() : item) + "")
                                                    .collect(Collectors.joining(","));

        return entrada.getBytes(StandardCharsets.UTF_8);

    }

    /**
     * Reverses the encoding above, returning ids rather than entities, so callers must load the
     * entities themselves. Null gives null.
     */
    public Collection<Long> convertValueByteToCollection(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        // Decodes with the platform default charset, while encoding used UTF-8. The two agree for
        // the ASCII digits and commas written above.
        String saida = new String(bytes);

        // Drops empty pieces, so an empty array gives an empty list and "3,,7" gives [3, 7]. A
        // non-numeric piece throws NumberFormatException.
        List<Long> listaId = Arrays.asList(saida.split(",")).stream().filter(id -> !id.isEmpty()).map(id -> Long.parseLong(id)).collect(Collectors.toList());

        return listaId;
    }

}
