/*
 * Switches grouping of task lists by order of service as a required FLUXO parameter, stored as S
 * or N. An empty slot yields a municipality-based default, which is true for Goiânia or Teresina
 * according to PrefeituraUtils. A stored value always takes precedence over that default.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.mivalin.core.type.SimNaoType;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.StringUtils;

import javax.enterprise.inject.spi.CDI;

@JArchParameter
public class ParametroWorkflowAgrupamentoOrdemServico extends ParametroBaseAdmfis<Boolean> {

    /**
     * Obtains the instance through CDI, so callers need an active container.
     */
    public static ParametroWorkflowAgrupamentoOrdemServico getInstance() {
        return CDI.current().select(ParametroWorkflowAgrupamentoOrdemServico.class).get();
    }

    @Override
    public Boolean getValue() {
        if (StringUtils.isNullOrEmpty(getValueString())) {
            // Evaluated on every read and not persisted; any other municipality gets false.
            return PrefeituraUtils.isGoiania() || PrefeituraUtils.isTeresina();
        } else {
            // Exact match on S; any other stored text means false.
            return getValueString().equals(SimNaoType.S.name());
        }
    }

    @Override
    public void setValue(Boolean conteudo) {
        // Writing null stores N, which is an explicit false and hides the municipality default.
        setValueString(conteudo != null && conteudo ? SimNaoType.S.name() : SimNaoType.N.name());
    }

    @Override
    public FieldType getType() {
        return FieldType.BOOLEAN;
    }

    @Override
    public String category() {
        return CategoriaType.FLUXO.getDescricao();
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.listaTarefaAgrupadoOrdemServico");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroListaTarefaAgrupadoOrdemServico");
    }

    @Override
    public boolean isRequired() {
        return true;
    }

}
