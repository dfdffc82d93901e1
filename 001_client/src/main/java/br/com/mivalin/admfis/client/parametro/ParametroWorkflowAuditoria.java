/*
 * Names the workflow used for audits as a required FLUXO parameter. The name is kept in the
 * inherited string slot, and admfis-auditoria is returned whenever that slot is null or empty.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.crud.parameter.JArchParameter;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.StringUtils;

import javax.enterprise.inject.spi.CDI;

@JArchParameter
public class ParametroWorkflowAuditoria extends ParametroBaseAdmfis<String> {

    public static ParametroWorkflowAuditoria getInstance() {
        // Each call fetches the bean from the current CDI container.
        return CDI.current().select(ParametroWorkflowAuditoria.class).get();
    }

    @Override
    public String getValue() {
        if (StringUtils.isNullOrEmpty(getValueString())) {
            // Returned on every read while unset; nothing is saved, so storing a name later takes
            // effect at once.
            return "admfis-auditoria";
        } else {
            return getValueString();
        }
    }

    @Override
    public void setValue(String conteudo) {
        // Stores the name as given. An empty string brings back the default on the next read.
        setValueString(conteudo);
    }

    @Override
    public FieldType getType() {
        return FieldType.DESCRIPTION;
    }

    @Override
    public String category() {
        return CategoriaType.FLUXO.getDescricao();
    }

    @Override
    public String description() {
        return BundleUtils.messageBundle("label.workflowAuditoria");
    }

    @Override
    public String explanation() {
        return BundleUtils.messageBundle("message.explicacaoParametroWorkflowAuditoria");
    }

    @Override
    public boolean isRequired() {
        return true;
    }

}
