/*
 * Immutable list row with the subject's municipal registration, CPF/CNPJ and name, all set once by
 * the constructor.
 */
package br.com.mivalin.admfis.client.ordemservico;

/**
 * Dados do sujeito passivo exibidos na lista de ordens de serviço.
 */
public class SujeitoPassivoList {

    private final String inscricaoMunicipal;
    private final String cpfCnpj;
    private final String nomeRazaoSocial;

    /**
     * Accepts nulls and does no format check on the CPF/CNPJ or registration.
     */
    public SujeitoPassivoList(String inscricaoMunicipal, String cpfCnpj, String nomeRazaoSocial) {
        this.inscricaoMunicipal = inscricaoMunicipal;
        this.cpfCnpj = cpfCnpj;
        this.nomeRazaoSocial = nomeRazaoSocial;
    }

    public String getInscricaoMunicipal() {
        return inscricaoMunicipal;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public String getNomeRazaoSocial() {
        return nomeRazaoSocial;
    }
}
