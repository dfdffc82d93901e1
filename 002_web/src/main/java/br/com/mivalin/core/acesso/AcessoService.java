package br.com.mivalin.core.acesso;

import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.util.LogUtils;
import br.com.mivalin.core.util.HashUtils;
import br.com.mivalin.corporativo.municipiocliente.MunicipioClienteCorporativoService;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity_;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoRepository;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Instance;
import javax.enterprise.inject.spi.CDI;

/**
 * Autenticação dos usuários do cadastro corporativo e controle de acesso às funcionalidades.
 * <p>
 * As funcionalidades de cada sistema ficam no recurso {@code acesso/<IDENTIFICADOR_SISTEMA>.properties}
 * (UTF-8) do classpath, uma funcionalidade por prefixo:
 * <pre>
 * auditor.descricao=label.auditor            (texto ou chave do bundle)
 * auditor.grupo=label.cadastro               (submenu; ausente = raiz do menu)
 * auditor.url=/auditor/listaAuditor.jsf      (a partir do contexto da aplicação)
 * auditor.icone=pi pi-users
 * auditor.ordem=10
 * auditor.cargos=Gestor,Planejamento         (descrições dos cargos; ausente ou * = todos)
 * auditor.acao.idIncluir=Gestor              (ações da funcionalidade e seus cargos)
 * </pre>
 * Sistema sem o recurso não tem funcionalidades controladas: nada é restringido.
 */
@ApplicationScoped
public class AcessoService implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String TODOS = "*";

    private final Map<String, List<FuncionalidadeTO>> funcionalidadesPorSistema = new ConcurrentHashMap<>();

    public static AcessoService getInstance() {
        return CDI.current().select(AcessoService.class).get();
    }

    /**
     * Torna corrente o município cliente (tenant) do endereço da requisição. Sem município para o endereço, fica sem
     * tenant (as buscas de usuário passam por todos os municípios). Devolve se o tenant foi definido.
     */
    public boolean configuraTenantPelaUrl(String host, String caminho) {
        MultiTenant.getInstance().set(null);
        try {
            MunicipioClienteCorporativoService.getInstance().configuraMultiTenantPelaUrl(host, caminho);
            return true;
        } catch (ValidationException e) {
            LogUtils.warning(e.getMessage());
            return false;
        }
    }

    /** O usuário do login cuja senha confere com o hash SHA-256 gravado, no tenant corrente (ou em todos, sem tenant). */
    public Optional<UsuarioCorporativoEntity> autentica(String login, String senha) {
        if (login == null || login.isBlank() || senha == null || senha.isEmpty()) {
            return Optional.empty();
        }
        String hash = HashUtils.sha256Hex(senha);
        return UsuarioCorporativoRepository.getInstance()
                .searchAllBy(UsuarioCorporativoEntity_.login, login.trim())
                .stream()
                .filter(u -> u.getSenha() != null && u.getSenha().equalsIgnoreCase(hash))
                .min(Comparator.comparing(UsuarioCorporativoEntity::getId));
    }

    /** O usuário do CPF/CNPJ (gravado com ou sem máscara), no tenant corrente (ou em todos, sem tenant). */
    public Optional<UsuarioCorporativoEntity> buscaPorCpfCnpj(String cpfCnpj) {
        String digitos = cpfCnpj == null ? "" : cpfCnpj.replaceAll("\\D", "");
        if (digitos.isEmpty()) {
            return Optional.empty();
        }
        UsuarioCorporativoRepository repository = UsuarioCorporativoRepository.getInstance();
        return Stream.of(digitos, formataCpfCnpj(digitos))
                .distinct()
                .flatMap(valor -> repository.searchAllBy(UsuarioCorporativoEntity_.cpfCnpj, valor).stream())
                .min(Comparator.comparing(UsuarioCorporativoEntity::getId));
    }

    /** Torna o usuário o usuário logado: o tenant passa a ser o dele e o {@link UsuarioTO} vai para o UserInformation. */
    public UsuarioTO registraUsuarioLogado(UsuarioCorporativoEntity usuario) {
        MultiTenant.getInstance().set(usuario.getMultiTenantId());
        UsuarioTO usuarioTO = new UsuarioTO();
        usuarioTO.setId(usuario.getId());
        usuarioTO.setLogin(usuario.getLogin());
        usuarioTO.setNome(usuario.getNome());
        usuarioTO.setCpfCnpjPrincipal(usuario.getCpfCnpj());
        usuarioTO.setUltimoAcesso(new Date());
        UserInformation.getInstance().set(usuarioTO);
        return usuarioTO;
    }

    /** As funcionalidades (com as ações) permitidas ao usuário nos sistemas interno e externo da aplicação. */
    public List<FuncionalidadeTO> funcionalidadePermitida(UsuarioTO usuario) {
        return sistemas().stream()
                .flatMap(sistema -> funcionalidadePermitida(usuario, sistema).stream())
                .collect(Collectors.toList());
    }

    /** As funcionalidades do sistema permitidas ao cargo do usuário, cada uma só com as ações permitidas. */
    public List<FuncionalidadeTO> funcionalidadePermitida(UsuarioTO usuario, String identificadorSistema) {
        if (usuario == null || usuario.getId() == null) {
            return new ArrayList<>();
        }
        String cargo = cargo(usuario);
        return funcionalidades(identificadorSistema).stream()
                .filter(f -> permitido(f.getCargos(), cargo))
                .map(f -> f.comAcoes(f.getListaAcao().stream().filter(a -> permitido(a.getCargos(), cargo)).collect(Collectors.toList())))
                .collect(Collectors.toList());
    }

    /** O usuário entra no sistema que não controla funcionalidades, ou que lhe permite ao menos uma. */
    public boolean possuiAcesso(UsuarioTO usuario, String identificadorSistema) {
        return funcionalidades(identificadorSistema).isEmpty() || !funcionalidadePermitida(usuario, identificadorSistema).isEmpty();
    }

    /** Página que não é de funcionalidade do sistema é livre; a de funcionalidade exige permissão. */
    public boolean paginaPermitida(UsuarioTO usuario, String identificadorSistema, String url) {
        String pagina = semParametros(url);
        List<FuncionalidadeTO> controladas = funcionalidades(identificadorSistema).stream()
                .filter(f -> pagina.endsWith(semParametros(f.getUrl())))
                .collect(Collectors.toList());
        if (controladas.isEmpty()) {
            return true;
        }
        String cargo = usuario == null || usuario.getId() == null ? null : cargo(usuario);
        return usuario != null && controladas.stream().anyMatch(f -> permitido(f.getCargos(), cargo));
    }

    /** Todas as funcionalidades definidas para o sistema, em ordem. */
    public List<FuncionalidadeTO> funcionalidades(String identificadorSistema) {
        if (identificadorSistema == null) {
            return new ArrayList<>();
        }
        return funcionalidadesPorSistema.computeIfAbsent(identificadorSistema, AcessoService::carrega);
    }

    private static List<String> sistemas() {
        Instance<IdentificacaoSistemaBase> instancia = CDI.current().select(IdentificacaoSistemaBase.class);
        if (!instancia.isResolvable()) {
            return new ArrayList<>();
        }
        IdentificacaoSistemaBase identificacao = instancia.get();
        return Stream.of(identificacao.identificadorSistemaInterno(), identificacao.identificadorSistemaExterno())
                .filter(Objects::nonNull)
                .distinct()
                .collect(Collectors.toList());
    }

    private static String cargo(UsuarioTO usuario) {
        UsuarioCorporativoEntity entidade = UsuarioCorporativoRepository.getInstance().find(usuario.getId());
        return entidade == null || entidade.getCargo() == null ? null : entidade.getCargo().getDescricao();
    }

    private static boolean permitido(Set<String> cargos, String cargo) {
        return cargos.isEmpty() || cargos.contains(TODOS) || (cargo != null && cargos.contains(normaliza(cargo)));
    }

    private static List<FuncionalidadeTO> carrega(String identificadorSistema) {
        String recurso = "acesso/" + identificadorSistema + ".properties";
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        Properties propriedades = new Properties();
        try (InputStream entrada = (classLoader == null ? AcessoService.class.getClassLoader() : classLoader).getResourceAsStream(recurso)) {
            if (entrada == null) {
                LogUtils.warning("Sem definição de funcionalidades (" + recurso + "): acesso não controlado para " + identificadorSistema);
                return List.of();
            }
            propriedades.load(new InputStreamReader(entrada, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Erro ao ler " + recurso, e);
        }

        Set<String> identificadores = new TreeSet<>();
        propriedades.stringPropertyNames().stream()
                .filter(chave -> chave.endsWith(".url"))
                .forEach(chave -> identificadores.add(chave.substring(0, chave.length() - ".url".length())));

        List<FuncionalidadeTO> funcionalidades = new ArrayList<>();
        for (String id : identificadores) {
            String prefixoAcao = id + ".acao.";
            List<FuncionalidadeTO.AcaoTO> acoes = propriedades.stringPropertyNames().stream()
                    .filter(chave -> chave.startsWith(prefixoAcao))
                    .sorted()
                    .map(chave -> new FuncionalidadeTO.AcaoTO(chave.substring(prefixoAcao.length()), cargos(propriedades.getProperty(chave))))
                    .collect(Collectors.toList());
            String ordem = propriedades.getProperty(id + ".ordem", "").trim();
            funcionalidades.add(new FuncionalidadeTO(id,
                    propriedades.getProperty(id + ".descricao", id).trim(),
                    vazioParaNull(propriedades.getProperty(id + ".grupo")),
                    propriedades.getProperty(id + ".url").trim(),
                    vazioParaNull(propriedades.getProperty(id + ".icone")),
                    ordem.matches("-?\\d+") ? Integer.parseInt(ordem) : Integer.MAX_VALUE,
                    cargos(propriedades.getProperty(id + ".cargos")),
                    acoes));
        }
        funcionalidades.sort(Comparator.comparingInt(FuncionalidadeTO::getOrdem).thenComparing(FuncionalidadeTO::getIdentificador));
        return List.copyOf(funcionalidades);
    }

    private static Set<String> cargos(String valor) {
        if (valor == null || valor.isBlank()) {
            return Set.of();
        }
        return Arrays.stream(valor.split(","))
                .map(AcessoService::normaliza)
                .filter(c -> !c.isEmpty())
                .collect(Collectors.toUnmodifiableSet());
    }

    private static String normaliza(String texto) {
        return Normalizer.normalize(texto.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static String vazioParaNull(String valor) {
        return valor == null || valor.isBlank() ? null : valor.trim();
    }

    private static String semParametros(String url) {
        if (url == null) {
            return "";
        }
        int interrogacao = url.indexOf('?');
        String pagina = interrogacao < 0 ? url : url.substring(0, interrogacao);
        int pontoVirgula = pagina.indexOf(';');
        return pontoVirgula < 0 ? pagina : pagina.substring(0, pontoVirgula);
    }

    private static String formataCpfCnpj(String digitos) {
        if (digitos.length() == 11) {
            return digitos.replaceFirst("(\\d{3})(\\d{3})(\\d{3})(\\d{2})", "$1.$2.$3-$4");
        }
        if (digitos.length() == 14) {
            return digitos.replaceFirst("(\\d{2})(\\d{3})(\\d{3})(\\d{4})(\\d{2})", "$1.$2.$3/$4-$5");
        }
        return digitos;
    }
}
