/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.communication;

import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.PrePersist;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/** Mensagem interna gravada: de um usuario (ou do sistema) para outro; arquivada quando lida ou expirada. */
@Entity(name = "communication")
@Table(schema = "admfis", name = "tb_communication")
@JArchOrderBy(fields = @JArchOrderByField(value = "id", desc = true))
public class CommunicationEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    @SequenceGenerator(name = "CommunicationIdSequence", sequenceName = "sq_idcommunication", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CommunicationIdSequence")
    @Column(name = "id_communication")
    private Long id;

    @Column(name = "nr_type")
    private Integer type;

    @Column(name = "nr_code")
    private Long code;

    @Column(name = "ds_title", length = 500)
    private String title;

    @Column(name = "ds_body", length = 4000)
    private String body;

    @Column(name = "id_user_from")
    private Long from;

    @Column(name = "id_user_to", nullable = false)
    private Long to;

    @Column(name = "ds_link", length = 1000)
    private String link;

    @Column(name = "fl_filed")
    private Boolean filed = Boolean.FALSE;

    @Column(name = "dh_inclusion")
    private LocalDateTime inclusion;

    public CommunicationEntity() {
    }

    public CommunicationEntity(Message message) {
        this.type = message.getType();
        this.code = message.getCode();
        this.title = message.getTitle();
        this.body = message.getBody();
        this.from = message.getFrom();
        this.to = message.getTo();
        this.link = message.getLink();
    }

    @PrePersist
    private void prePersist() {
        if (inclusion == null) {
            inclusion = LocalDateTime.now();
        }
        if (filed == null) {
            filed = Boolean.FALSE;
        }
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public Long getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Long getFrom() {
        return from;
    }

    public Long getTo() {
        return to;
    }

    public String getLink() {
        return link;
    }

    public Boolean getFiled() {
        return filed;
    }

    public void setFiled(Boolean filed) {
        this.filed = filed;
    }

    public LocalDateTime getInclusion() {
        return inclusion;
    }
}
