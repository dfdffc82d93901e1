/*
 * Keeps a SujeitoPassivoEntity as its integer id. setValue writes the id, and getValue reloads the
 * entity by that id. When no id is stored, getValue falls back to getSujeitoPassivoSemInscricao()
 * of the record from ParametroService.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity_;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoJpqlBuilder;
import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;

import java.math.BigInteger;

/**
 * Parâmetro que guarda o Sujeito Passivo sem inscrição.
 */
@JArchParameter
public class ParametroSujeitoPassivoSemInscricao extends ParametroBaseAdmfis<SujeitoPassivoEntity> {
    @Override
    public SujeitoPassivoEntity getValue() {
        // With no stored id, the record is read only after ParametroRepository.exists() confirms
        // that there is one; otherwise the result is null.
        if (getValueInteger() == null) {
            if (ParametroRepository.getInstance().exists()) {
                return ParametroService.getInstance().get().getSujeitoPassivoSemInscricao();
            } else {
                return null;
            }
        } else {
            // Matches on the stored id; if no row has that id, null is returned instead of an
            // exception.
            return SujeitoPassivoJpqlBuilder.newInstance()
                    .where()
                    .equalsTo(SujeitoPassivoEntity_.id, getValueInteger().longValue())
                    .collect()
                    .any()
                    .orElse(null);
        }
    }

    @Override
    public void setValue(SujeitoPassivoEntity conteudo) {
        // Null clears the id, which makes later reads use the fallback again.
        if (conteudo == null) {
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
        return CategoriaType.GERAL.getDescricao();
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.sujeitoPassivoSemInscricao");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroSujeitoPassivoSemInscricao");
    }
}
