/*
 * A serializable task bean that adds nothing to BaseAdmfisTaskBean's fields.
 */
package br.com.mivalin.admfis.client.task;

import java.io.Serializable;

public class AuditoriaTaskBean extends BaseAdmfisTaskBean implements Serializable {

}
