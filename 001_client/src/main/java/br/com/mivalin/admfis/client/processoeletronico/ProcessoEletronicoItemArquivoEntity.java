package br.com.mivalin.admfis.client.processoeletronico;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Item do processo eletrônico com o documento gerado, na mesma tabela de {@link ProcessoEletronicoItemEntity}. A sua
 * auditoria tem tabela própria: o item incluído por esta classe e alterado pela outra na mesma transação (ex.: liberado
 * para o DEC) daria duas linhas de auditoria com o mesmo id e revisão numa tabela só.
 */
@Audited
@AuditTable(schema = "admfis", value = "tb_processoeletronico_itemarq_aud")
@Table(
        schema = "admfis",
        name = "tb_processoeletronico_item"
)
@Entity(name = "processoEletronicoItemArquivo")
public class ProcessoEletronicoItemArquivoEntity extends ProcessoEletronicoItemBaseEntity {

    @Lob
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "bi_documento")
    private byte[] documento;

    public byte[] getDocumento() {
        return documento;
    }

    public void setDocumento(byte[] documento) {
        this.documento = documento;
    }
}
