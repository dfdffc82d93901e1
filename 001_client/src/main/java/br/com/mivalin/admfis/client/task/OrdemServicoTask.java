/*
 * Serializable snapshot of an order of service's code, procedure type and subject identity, copied
 * from the entity with no reference back to it; final fields mean later changes to the order are
 * not seen.
 */
package br.com.mivalin.admfis.client.task;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.core.admfis.ProcedimentoType;

import java.io.Serializable;

/**
 * Dados da ordem de serviço guardados para as tarefas do fluxo BPM.
 */
public class OrdemServicoTask implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String codigoOrdemServico;
    /**
     * Serializing this object needs ProcedimentoType to be serializable as well.
     */
    private final ProcedimentoType tipoProcedimento;
    private final String inscricaoMunicipal;
    private final String cpfCnpj;
    private final String nomeSujeitoPassivo;

    /**
     * Takes values as given, with no null checks.
     */
    public OrdemServicoTask(String codigoOrdemServico, ProcedimentoType tipoProcedimento, String inscricaoMunicipal,
                            String cpfCnpj, String nomeSujeitoPassivo) {
        this.codigoOrdemServico = codigoOrdemServico;
        this.tipoProcedimento = tipoProcedimento;
        this.inscricaoMunicipal = inscricaoMunicipal;
        this.cpfCnpj = cpfCnpj;
        this.nomeSujeitoPassivo = nomeSujeitoPassivo;
    }

    public OrdemServicoTask(OrdemServicoEntity ordemServico) {
        // A null order throws NullPointerException; the subject's corporate name fills
        // nomeSujeitoPassivo.
        this(ordemServico.getCodigo(), ordemServico.getTipoProcedimento(), ordemServico.getInscricaoMunicipal(),
                ordemServico.getCpfCnpj(), ordemServico.getRazaoSocialSujeitoPassivo());
    }

    public String getCodigoOrdemServico() {
        return codigoOrdemServico;
    }

    public ProcedimentoType getTipoProcedimento() {
        return tipoProcedimento;
    }

    public String getTipoProcedimentoDescricao() {
        // Null-safe: a missing procedure type gives null instead of an exception.
        return tipoProcedimento == null ? null : tipoProcedimento.getDescricao();
    }

    public String getInscricaoMunicipal() {
        return inscricaoMunicipal;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public String getNomeSujeitoPassivo() {
        return nomeSujeitoPassivo;
    }
}
