/*
 * Carries a set of date entries for one record identified by numeroAutoInfracao, together with the
 * maintenance kind to apply to them. It is a JAXB root element with field access.
 */
package br.com.mivalin.commons.nld.jms.entrada;

import br.com.mivalin.commons.nld.jms.dsftype.EntradaTipoManutencaoDataAutoInfracao;
import java.io.Serializable;
import java.util.List;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class EntradaAutoInfracaoData implements Serializable {

    private static final long serialVersionUID = 1L;

    @NotNull
    private String numeroAutoInfracao;
    @NotNull
    private EntradaTipoManutencaoDataAutoInfracao entradaTipoManutencaoDataAutoInfracao;
    private List<EntradaDataAutoInfracao> datas;

    public String getNumeroAutoInfracao() {
        return numeroAutoInfracao;
    }

    public void setNumeroAutoInfracao(String numeroAutoInfracao) {
        this.numeroAutoInfracao = numeroAutoInfracao;
    }

    public EntradaTipoManutencaoDataAutoInfracao getEntradaTipoManutencaoDataAutoInfracao() {
        return entradaTipoManutencaoDataAutoInfracao;
    }

    public void setEntradaTipoManutencaoDataAutoInfracao(EntradaTipoManutencaoDataAutoInfracao entradaTipoManutencaoDataAutoInfracao) {
        this.entradaTipoManutencaoDataAutoInfracao = entradaTipoManutencaoDataAutoInfracao;
    }

    public List<EntradaDataAutoInfracao> getDatas() {
        return datas;
    }

    public void setDatas(List<EntradaDataAutoInfracao> datas) {
        this.datas = datas;
    }
}
