/*
 * Pairs one auditor with a set of service orders and reports how many orders it holds as the size
 * of that set. The set starts as an empty HashSet, so the count is 0 until orders are added or the
 * set is replaced.
 */
package br.com.mivalin.admfis.client.projeto;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;

import java.util.HashSet;
import java.util.Set;

public class AuditorQuantidadeOrdemServico {

	private AuditorEntity auditor;
	private Set<OrdemServicoEntity> listaOrdemServico = new HashSet<OrdemServicoEntity>();

	public AuditorQuantidadeOrdemServico() {
		super();
	}

	public AuditorQuantidadeOrdemServico(AuditorEntity auditor) {
		this.auditor = auditor;
	}

	public AuditorQuantidadeOrdemServico(AuditorEntity auditor,
			Set<OrdemServicoEntity> listaOrdemServico) {
		this(auditor);
		// Keeps the caller's set by reference, so later changes to that set change the count.
		this.listaOrdemServico = listaOrdemServico;
	}

	public AuditorEntity getAuditor() {
		return auditor;
	}

	public void setAuditor(AuditorEntity auditor) {
		this.auditor = auditor;
	}

	public Set<OrdemServicoEntity> getListaOrdemServico() {
		return listaOrdemServico;
	}

	public void setListaOrdemServico(Set<OrdemServicoEntity> listaOrdemServico) {
		this.listaOrdemServico = listaOrdemServico;
	}

	public Integer getQuantidadeOrdemServicoPorAuditor() {
		// Orders equal under equals are counted once because the value is the set's size; a null
		// set makes this throw NullPointerException.
		return listaOrdemServico.size();
	}

}
