/*
 * Collects address parts through chained setters and renders them as one string through the
 * message bundle key message.enderecoSujeitoPassivo. Each setter stores its value and returns the
 * same instance. The CEP setter and the Integer number setter normalize their input as it arrives.
 * geraEnderecoCompleto turns every part into a '#'-prefixed parameter, so an unset part still
 * fills its slot.
 */
package br.com.mivalin.admfis.client.util;

import br.com.jarch.core.util.BundleUtils;

public final class FormatacaoEnderecoBuilder {
    private static final int TAMANHAO_CEP_SEM_FORMATACAO = 8;
    private static final int TAMANHAO_CEP_PRIMEIRA_PARTE = 5;
    private String tipoLogradouro;
    private String nomeLogradouro;
    private String numero;
    private String complemento;
    private String tipoBairro;
    private String nomeBairro;
    private String cep;
    private String cidade;
    private String estado;

    /**
     * Instances come only from getInstance, each one a fresh builder with every part null.
     */
    private FormatacaoEnderecoBuilder(){ }

    public static FormatacaoEnderecoBuilder getInstance(){
        return new FormatacaoEnderecoBuilder();
    }

    public FormatacaoEnderecoBuilder tipoLogradouro(String tipoLogradouro) {
        this.tipoLogradouro = tipoLogradouro;
        return this;
    }

    public FormatacaoEnderecoBuilder nomeLogradouro(String nomeLogradouro) {
        this.nomeLogradouro = nomeLogradouro;
        return this;
    }

    public FormatacaoEnderecoBuilder numero(String numero) {
        this.numero = numero;
        return this;
    }

    /**
     * A null Integer stores an empty string, which geraEnderecoCompleto treats like an unset part;
     * otherwise the decimal text is stored, e.g. 42 -> "42".
     */
    public FormatacaoEnderecoBuilder numero(Integer numero) {
        if(numero == null){
            this.numero("");
        } else {
            this.numero(numero.toString());
        }
        return this;
    }

    public FormatacaoEnderecoBuilder complemento(String complemento) {
        this.complemento = complemento;
        return this;
    }

    public FormatacaoEnderecoBuilder tipoBairro(String tipoBairro) {
        this.tipoBairro = tipoBairro;
        return this;
    }

    public FormatacaoEnderecoBuilder nomeBairro(String nomeBairro) {
        this.nomeBairro = nomeBairro;
        return this;
    }

    /**
     * Only an eight-character value gets a hyphen after the fifth character, e.g. "12345678" ->
     * "12345-678"; null or any other length, including an already formatted "12345-678", is stored
     * unchanged.
     */
    public FormatacaoEnderecoBuilder cep(String cep) {
        if (cep == null || cep.length() != TAMANHAO_CEP_SEM_FORMATACAO) {
            this.cep = cep;
        } else {
            this.cep = cep.substring(0, TAMANHAO_CEP_PRIMEIRA_PARTE) + "-" + cep.substring(TAMANHAO_CEP_PRIMEIRA_PARTE, cep.length());
        }
        return this;
    }


    public FormatacaoEnderecoBuilder cidade(String cidade) {
        this.cidade = cidade;
        return this;
    }

    public FormatacaoEnderecoBuilder estado(String estado) {
        this.estado = estado;
        return this;
    }

    /**
     * The nine parameters keep a fixed order, and each one carries its own leading separator, so
     * an absent part drops its separator too.
     */
    public String geraEnderecoCompleto() {
        String[] parametrosMensagem = new String[] {
                montaConteudoAtributo(tipoLogradouro, ""),
                montaConteudoAtributo(nomeLogradouro, " "),
                montaConteudoAtributo(numero, ", nº "),
                montaConteudoAtributo(complemento, ", "),
                montaConteudoAtributo(tipoBairro, " - "),
                montaConteudoAtributo(nomeBairro, " "),
                montaConteudoAtributo(cep, " - CEP "),
                montaConteudoAtributo(cidade, " - "),
                montaConteudoAtributo(estado, " - ")
        };
        return BundleUtils.messageBundleParam("message.enderecoSujeitoPassivo", parametrosMensagem);
    }

    /**
     * A filled part becomes '#' + separator + value, e.g. ("10", ", nº ") -> "#, nº 10"; a null or
     * blank part becomes just "#".
     */
    private static String montaConteudoAtributo(String atributo, String complemento) {
        return isAtributoPreenchido(atributo) ? "#" + complemento + atributo : "#";
    }

    /**
     * Whitespace-only values count as empty, but a filled value is used untrimmed.
     */
    private static boolean isAtributoPreenchido(String atributo) {
        return atributo != null && !atributo.trim().isEmpty();
    }
}
