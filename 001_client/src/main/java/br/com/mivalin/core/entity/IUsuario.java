package br.com.mivalin.core.entity;

/** Usuário que acabou de entrar no sistema, entregue aos observadores do evento de login. */
public interface IUsuario {

    Long getId();

    String getLogin();
}
