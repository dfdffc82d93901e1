/*
 * PlantaoFiscal task bean that adds no state to BaseAdmfisTaskBean.
 */
package br.com.mivalin.admfis.client.task;

import java.io.Serializable;

public class PlantaoFiscalTaskBean extends BaseAdmfisTaskBean implements Serializable {

}
