package br.com.mivalin.admfis.client.processoeletronico;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/**
 * Esta classe utiliza como base a ProcessoEletronicoItemBaseEntity para persistir informação.
 */
@Audited
@Table(
        schema = "admfis",
        name = "tb_processoeletronico_item"
)
@Entity(name = "processoEletronicoItem")
public class ProcessoEletronicoItemEntity extends ProcessoEletronicoItemBaseEntity {
}
