package br.com.mivalin.core.acesso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Funcionalidade (página de entrada de um item do menu) de um sistema, com as ações que ela oferece.
 * Os cargos vazios (ou "*") liberam a funcionalidade ou a ação para todos os usuários.
 */
public class FuncionalidadeTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String identificador;
    private final String descricao;
    private final String grupo;
    private final String url;
    private final String icone;
    private final int ordem;
    private final Set<String> cargos;
    private final List<AcaoTO> listaAcao;

    public FuncionalidadeTO(String identificador, String descricao, String grupo, String url, String icone, int ordem,
                            Set<String> cargos, List<AcaoTO> listaAcao) {
        this.identificador = identificador;
        this.descricao = descricao;
        this.grupo = grupo;
        this.url = url;
        this.icone = icone;
        this.ordem = ordem;
        this.cargos = Collections.unmodifiableSet(cargos);
        this.listaAcao = Collections.unmodifiableList(new ArrayList<>(listaAcao));
    }

    /** A mesma funcionalidade com outra lista de ações (ex.: só as permitidas a um usuário). */
    public FuncionalidadeTO comAcoes(List<AcaoTO> acoes) {
        return new FuncionalidadeTO(identificador, descricao, grupo, url, icone, ordem, cargos, acoes);
    }

    public String getIdentificador() {
        return identificador;
    }

    /** Texto ou chave do bundle ("label.*"). */
    public String getDescricao() {
        return descricao;
    }

    /** Texto ou chave do bundle do submenu; null quando o item fica na raiz do menu. */
    public String getGrupo() {
        return grupo;
    }

    /** Endereço da página a partir do contexto da aplicação, ex.: /auditor/listaAuditor.jsf. */
    public String getUrl() {
        return url;
    }

    public String getIcone() {
        return icone;
    }

    public int getOrdem() {
        return ordem;
    }

    public Set<String> getCargos() {
        return cargos;
    }

    public List<AcaoTO> getListaAcao() {
        return listaAcao;
    }

    /** Ação (botão, operação) de uma funcionalidade, identificada como o componente da página (ex.: idAdicionarAnexo). */
    public static class AcaoTO implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String identificador;
        private final Set<String> cargos;

        public AcaoTO(String identificador, Set<String> cargos) {
            this.identificador = identificador;
            this.cargos = Collections.unmodifiableSet(cargos);
        }

        public String getIdentificador() {
            return identificador;
        }

        public Set<String> getCargos() {
            return cargos;
        }
    }
}
