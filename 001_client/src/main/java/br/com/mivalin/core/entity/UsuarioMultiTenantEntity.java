/*
 * Records who created and who last changed each row, and when, through JPA lifecycle callbacks on
 * the entity. An insert fills both the creation and the change fields. An update rewrites only the
 * change fields, because the creation columns are marked not updatable. The user comes from
 * UserInformation. When no user is logged in, the code falls back to the id already stored for the
 * last change, or to a fixed marker.
 */
package br.com.mivalin.core.entity;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;
import br.com.jarch.core.model.IUser;
import br.com.jarch.core.model.UserInformation;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

/**
 * Entidade multi-tenant que guarda o usuário e a data/hora da inclusão e da última alteração.
 * Os dados são preenchidos com o usuário logado ({@link UserInformation}) ao gravar.
 */
@MappedSuperclass
public abstract class UsuarioMultiTenantEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as the user id when neither a logged-in user nor an earlier change id exists, such as
     * in a job run outside a request.
     */
    private static final Long ID_USUARIO_SEM_CONTEXTO = -1L;

    @Column(name = "id_usuarioinclusao", updatable = false)
    private Long usuarioInclusaoId;

    @Column(name = "dh_inclusao", updatable = false)
    private LocalDateTime dataHoraInclusao;

    @Column(name = "id_usuarioalteracao")
    private Long usuarioAlteracaoId;

    @Column(name = "dh_alteracao")
    private LocalDateTime dataHoraAlteracao;

    public Long getUsuarioInclusaoId() {
        return usuarioInclusaoId;
    }

    public LocalDateTime getDataHoraInclusao() {
        return dataHoraInclusao;
    }

    public Long getUsuarioAlteracaoId() {
        return usuarioAlteracaoId;
    }

    public void setUsuarioAlteracaoId(Long usuarioAlteracaoId) {
        this.usuarioAlteracaoId = usuarioAlteracaoId;
    }

    public LocalDateTime getDataHoraAlteracao() {
        return dataHoraAlteracao;
    }

    public void setDataHoraAlteracao(LocalDateTime dataHoraAlteracao) {
        this.dataHoraAlteracao = dataHoraAlteracao;
    }

    /**
     * On insert, creation and change get the same user and instant. A change id or time set
     * beforehand through the setters is kept, not overwritten.
     */
    @PrePersist
    protected void registraUsuarioInclusao() {
        Long idUsuario = idUsuarioLogado();
        LocalDateTime agora = LocalDateTime.now();
        usuarioInclusaoId = idUsuario;
        dataHoraInclusao = agora;
        if (usuarioAlteracaoId == null) {
            usuarioAlteracaoId = idUsuario;
        }
        if (dataHoraAlteracao == null) {
            dataHoraAlteracao = agora;
        }
    }

    /**
     * Runs on every update and overwrites whatever the setters put in the change fields.
     */
    @PreUpdate
    protected void registraUsuarioAlteracao() {
        usuarioAlteracaoId = idUsuarioLogado();
        dataHoraAlteracao = LocalDateTime.now();
    }

    /**
     * Example: with no logged-in user and usuarioAlteracaoId 42, the result is 42. With both
     * missing, it is -1.
     */
    private Long idUsuarioLogado() {
        IUser usuario = UserInformation.getInstance().get();
        if (usuario != null && usuario.getId() != null) {
            return usuario.getId();
        }
        return usuarioAlteracaoId != null ? usuarioAlteracaoId : ID_USUARIO_SEM_CONTEXTO;
    }
}
