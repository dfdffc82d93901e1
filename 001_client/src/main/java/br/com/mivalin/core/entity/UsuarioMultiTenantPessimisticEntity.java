package br.com.mivalin.core.entity;

import javax.persistence.MappedSuperclass;

/**
 * Entidade com usuário/data-hora de inclusão e alteração que é alterada por vários fluxos ao mesmo tempo
 * (telas, tarefas do BPM, jobs): o repositório a carrega para alteração com bloqueio pessimista
 * ({@code LockModeType.PESSIMISTIC_WRITE}) em vez de controle de versão.
 */
@MappedSuperclass
public abstract class UsuarioMultiTenantPessimisticEntity extends UsuarioMultiTenantEntity {

    private static final long serialVersionUID = 1L;
}
