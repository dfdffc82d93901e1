/*
 * Carries one row of the auditor workload projection: the auditor id and its count of open service
 * orders. The JPQL select of id and count maps onto the two-argument constructor, so the parameter
 * order must match.
 */
package br.com.mivalin.admfis.client.auditor;

public class AuditorOdemServicoBean {

    private Long idAuditor;
    private Long quantidadeOrdemServico;

    public AuditorOdemServicoBean(Long idAuditor, Long quantidadeOrdemServico) {
        this.idAuditor = idAuditor;
        this.quantidadeOrdemServico = quantidadeOrdemServico;
    }

    public Long getIdAuditor() {
        return idAuditor;
    }

    public void setIdAuditor(Long idAuditor) {
        this.idAuditor = idAuditor;
    }

    public Long getQuantidadeOrdemServico() {
        return quantidadeOrdemServico;
    }

    public void setQuantidadeOrdemServico(Long quantidadeOrdemServico) {
        this.quantidadeOrdemServico = quantidadeOrdemServico;
    }
}
