/*
 * Concrete entity named papelTrabalho, mapped to admfis.tb_papeltrabalho and audited with Envers;
 * all its columns come from the base class.
 */
package br.com.mivalin.admfis.client.papeltrabalho;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

@Audited
@Table(schema = "admfis", name = "tb_papeltrabalho")
@Entity(name = "papelTrabalho")
public class PapelTrabalhoEntity extends PapelTrabalhoBaseEntity {

}
