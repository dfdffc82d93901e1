package br.com.mivalin.core.acesso;

/**
 * Identifica o sistema para o controle de acesso: o identificador interno (usuários da prefeitura) e o externo
 * (usuários de fora, ex.: contribuintes) nomeiam as definições de funcionalidades lidas pelo {@link AcessoService}.
 * Cada aplicação tem uma subclasse (bean CDI).
 */
public abstract class IdentificacaoSistemaBase {

    public abstract String identificadorSistemaInterno();

    public abstract String identificadorSistemaExterno();
}
