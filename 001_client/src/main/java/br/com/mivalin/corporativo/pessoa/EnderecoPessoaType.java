/*
 * Kinds of person address, each carrying a display description, stored by constant name in
 * PessoaEnderecoCorporativoEntity.
 */
package br.com.mivalin.corporativo.pessoa;

public enum EnderecoPessoaType {

    LOCALIZACAO("Localização"),
    CORRESPONDENCIA("Correspondência");

    private final String descricao;

    EnderecoPessoaType(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }
}
