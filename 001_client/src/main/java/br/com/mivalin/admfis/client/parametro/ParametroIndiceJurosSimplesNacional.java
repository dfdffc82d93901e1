/*
 * Entity setting in the Simples Nacional category that stores the id of an IndiceCorporativoEntity
 * and rebuilds the entity on each getValue. When no id is stored, it falls back to the parameter
 * record's Simples Nacional interest index, or to null when no record exists.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.mivalin.corporativo.indice.IndiceCorporativoEntity;
import br.com.mivalin.corporativo.indice.IndiceCorporativoEntity_;
import br.com.mivalin.corporativo.indice.IndiceCorporativoJpqlBuilder;
import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigInteger;

@JArchParameter
public class ParametroIndiceJurosSimplesNacional extends ParametroBaseAdmfis<IndiceCorporativoEntity> {

    @Override
    public IndiceCorporativoEntity getValue() {
        // Only null triggers the fallback. Unlike ParametroIndiceJuros, a stored 0 goes to the
        // query and returns null unless an index with id 0 exists.
        if(getValueInteger() == null){
            if (ParametroRepository.getInstance().exists()) {
                return ParametroService.getInstance().get().getIndiceJurosSimplesNacional();
            } else {
                return null;
            }
        } else {
            // For a stored id 5, this queries id 5L and returns any match, and null when there is
            // none.
            return IndiceCorporativoJpqlBuilder.newInstance()
                .where()
                .equalsTo(IndiceCorporativoEntity_.id, getValueInteger().longValue())
                .collect()
                .any()
                .orElse(null);
        }
    }

    
    @Override
    public void setValue(IndiceCorporativoEntity conteudo) {
        if(conteudo == null){
            // A null argument clears the stored id, so the next read uses the record fallback.
            setValueInteger(null);
        } else {
            setValueInteger(BigInteger.valueOf(conteudo.getId()));
        }
    }

    
    @Override
    public FieldType getType() {
        return FieldType.ENTITY;
    }

    @Override
    public String category() {
        return CategoriaType.SIMPLES_NACIONAL.getDescricao();
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.indiceJurosSimplesNacional");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroIndiceJurosSimplesNacional");
    }
}
