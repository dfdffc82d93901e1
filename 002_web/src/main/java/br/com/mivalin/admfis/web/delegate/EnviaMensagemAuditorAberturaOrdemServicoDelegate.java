/*
 * Camunda service-task delegate whose execute body is empty, so reaching this task reads no
 * variables and makes no calls.
 */
package br.com.mivalin.admfis.web.delegate;

import javax.enterprise.context.Dependent;
import javax.inject.Named;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.JavaDelegate;

@Named
@Dependent
public class EnviaMensagemAuditorAberturaOrdemServicoDelegate implements JavaDelegate {

    @Override
    public void execute(DelegateExecution delegateExecution) throws Exception {
    }
}
