/*
 * Extends the framework's base task bean with three plain string fields, set and read
 * independently of the wrapped task, and exposes that task's priority.
 */
package br.com.mivalin.admfis.client.task;

import br.com.jarch.bpm.bean.BaseTaskBean;

import java.io.Serializable;

public class BaseAdmfisTaskBean extends BaseTaskBean implements Serializable{
	
	private String codigoOrdemServico;
	
	private String cpfCnpj;
	
	private String sujeitoPassivo;

	public String getCodigoOrdemServico() {
		return codigoOrdemServico;
	}

	public void setCodigoOrdemServico(String codigoOrdemServico) {
		this.codigoOrdemServico = codigoOrdemServico;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public String getSujeitoPassivo() {
		return sujeitoPassivo;
	}

	public void setSujeitoPassivo(String sujeitoPassivo) {
		this.sujeitoPassivo = sujeitoPassivo;
	}
	
	/**
	 * Returns 0 instead of failing when no task is wrapped, otherwise passes the task's own
	 * priority through unchanged.
	 */
	public Integer getPriority() {
		if (getTask() == null) {
			return Integer.valueOf(0);
		}
		return getTask().getPriority();
	}
}
