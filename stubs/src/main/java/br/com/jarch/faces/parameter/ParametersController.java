/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.faces.parameter;

import java.io.Serializable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.enterprise.inject.Any;
import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.CDI;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Named;

import org.primefaces.event.FileUploadEvent;

import br.com.jarch.core.crud.entity.BaseEntity;
import br.com.jarch.core.crud.parameter.Parameter;
import br.com.jarch.core.crud.repository.BaseRepository;
import br.com.jarch.core.exception.BaseException;
import br.com.jarch.core.type.FieldType;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.controller.BaseFilterSelectController;
import br.com.jarch.util.LogUtils;

/**
 * Tela dos parametros do sistema: os menus, abas e grupos da {@link JArchParametersViewShow} declarada na package-info
 * de um pacote de beans da aplicacao, cada parametro com um campo do tipo do seu valor (ajustado pela
 * {@link JArchParametersViewConfig}: tamanho, e para entidades o dialogo de pesquisa cujo repositorio da as opcoes).
 * {@link #save()} grava os parametros alterados, depois de conferir os obrigatorios e a validacao de cada um.
 */
@Named("jarchParametersAction")
@ViewScoped
public class ParametersController implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<MenuView> menus = new ArrayList<>();

    @PostConstruct
    private void init() {
        load();
    }

    /** (Re)le os parametros e seus valores gravados. */
    public void load() {
        menus.clear();
        Package pacote = packageView();
        if (pacote == null) {
            return;
        }
        Map<Class<?>, JArchParametersViewConfig.ViewConfig> configs = new HashMap<>();
        JArchParametersViewConfig config = pacote.getAnnotation(JArchParametersViewConfig.class);
        if (config != null) {
            Arrays.stream(config.viewsConfig()).forEach(c -> configs.put(c.parameter(), c));
        }
        for (JArchParametersViewShow.Menu menu : pacote.getAnnotation(JArchParametersViewShow.class).menus()) {
            List<TabView> tabs = new ArrayList<>();
            for (JArchParametersViewShow.Tab tab : menu.tabs()) {
                List<FieldSetView> fieldSets = new ArrayList<>();
                for (JArchParametersViewShow.FieldSet fieldSet : tab.fieldSets()) {
                    List<ParameterView> items = new ArrayList<>();
                    for (Class<? extends Parameter> classe : fieldSet.parameters()) {
                        items.add(new ParameterView(classe, configs.get(classe)));
                    }
                    fieldSets.add(new FieldSetView(label(fieldSet.labelFieldSet()), items));
                }
                tabs.add(new TabView(label(tab.labelTab()), fieldSets));
            }
            menus.add(new MenuView(label(menu.labelMenu()), tabs));
        }
    }

    /** O pacote (de um bean da aplicacao) anotado com JArchParametersViewShow. */
    private static Package packageView() {
        Set<Package> pacotes = new LinkedHashSet<>();
        for (Bean<?> bean : CDI.current().getBeanManager().getBeans(Object.class, Any.Literal.INSTANCE)) {
            if (bean.getBeanClass().getPackage() != null) {
                pacotes.add(bean.getBeanClass().getPackage());
            }
        }
        return pacotes.stream().filter(p -> p.isAnnotationPresent(JArchParametersViewShow.class)).findFirst().orElse(null);
    }

    private static String label(String key) {
        return key == null || key.isBlank() ? "" : BundleUtils.messageBundle(key);
    }

    public List<MenuView> getMenus() {
        return menus;
    }

    /**
     * Grava os parametros alterados de um menu: primeiro confere todos os do menu (obrigatorio vazio, valid() do
     * parametro); com algum erro nada e gravado e as mensagens ficam na pagina.
     */
    public void save(MenuView menu) {
        FacesContext faces = FacesContext.getCurrentInstance();
        List<ParameterView> alterados = new ArrayList<>();
        List<String> erros = new ArrayList<>();
        for (TabView tab : menu.getTabs()) {
            for (FieldSetView fieldSet : tab.getFieldSets()) {
                for (ParameterView item : fieldSet.getItems()) {
                    try {
                        if (item.isRequired() && item.isEmpty()) {
                            throw new IllegalArgumentException(BundleUtils.messageBundleParam("message.required", item.getDescription()));
                        }
                        if (item.isChanged()) {
                            item.apply();
                            alterados.add(item);
                        }
                    } catch (RuntimeException ex) {
                        erros.add(texto(ex, item));
                    }
                }
            }
        }
        if (!erros.isEmpty()) {
            erros.forEach(e -> faces.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, e, null)));
            faces.validationFailed();
            return;
        }
        alterados.forEach(ParameterView::save);
        faces.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, alterados.isEmpty()
                ? BundleUtils.messageBundle("message.nenhumParametroAlterado")
                : BundleUtils.messageBundle("message.alteracaoSucesso"), null));
    }

    private static String texto(RuntimeException ex, ParameterView item) {
        Throwable causa = ex;
        while (!(causa instanceof BaseException) && causa.getCause() != null && causa.getCause() != causa) {
            causa = causa.getCause();
        }
        if (!(causa instanceof BaseException) && !(ex instanceof IllegalArgumentException)) {
            LogUtils.generate(ex);
            causa = ex;
        } else if (!(causa instanceof BaseException)) {
            causa = ex;
        }
        String mensagem = causa.getMessage() == null ? causa.getClass().getSimpleName() : causa.getMessage();
        return mensagem.contains(item.getDescription()) ? mensagem : item.getDescription() + ": " + mensagem;
    }

    // ---- estrutura da tela ---------------------------------------------------------------------------------------

    public static class MenuView implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String label;
        private final List<TabView> tabs;

        MenuView(String label, List<TabView> tabs) {
            this.label = label;
            this.tabs = tabs;
        }

        public String getLabel() {
            return label;
        }

        public List<TabView> getTabs() {
            return tabs;
        }
    }

    public static class TabView implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String label;
        private final List<FieldSetView> fieldSets;

        TabView(String label, List<FieldSetView> fieldSets) {
            this.label = label;
            this.fieldSets = fieldSets;
        }

        public String getLabel() {
            return label;
        }

        public List<FieldSetView> getFieldSets() {
            return fieldSets;
        }
    }

    public static class FieldSetView implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String label;
        private final List<ParameterView> items;

        FieldSetView(String label, List<ParameterView> items) {
            this.label = label;
            this.items = items;
        }

        public String getLabel() {
            return label;
        }

        public List<ParameterView> getItems() {
            return items;
        }
    }

    /**
     * Um parametro na tela: o bean do parametro, o tipo do valor (kind: BOOLEAN, INTEGER, DECIMAL, TEXT, MEMO, OPTION,
     * OPTIONS, ENTITY, ENTITIES, BINARY), o valor lido e o valor editado.
     */
    public static class ParameterView implements Serializable {

        private static final long serialVersionUID = 1L;

        private final Class<? extends Parameter> classe;
        private final Parameter<Object, ?> parameter;
        private final Type typeValue;
        private final String kind;
        private final int size;
        private final Class<? extends BaseFilterSelectController> filterSelection;
        private Object original;
        private Object value;
        private String fileName;
        private List<Object> choices;

        @SuppressWarnings("unchecked")
        ParameterView(Class<? extends Parameter> classe, JArchParametersViewConfig.ViewConfig config) {
            this.classe = classe;
            this.parameter = (Parameter<Object, ?>) CDI.current().select(classe).get();
            this.typeValue = typeArgument(classe);
            this.kind = kindOf(typeValue, parameter);
            this.size = config == null || config.size() <= 0 ? defaultSize(kind) : config.size();
            this.filterSelection = config == null || config.filterSelection() == BaseFilterSelectController.class ? null : config.filterSelection();
            Object lido;
            try {
                lido = parameter.getValue();
            } catch (RuntimeException ex) {
                LogUtils.generateSilent(ex);
                lido = null;
            }
            original = edit(lido);
            value = copy(original);
        }

        public String getKey() {
            return parameter.getKey();
        }

        public String getDescription() {
            return parameter.description();
        }

        public String getExplanation() {
            return parameter.explanation();
        }

        public String getCategory() {
            return parameter.category();
        }

        public String getKind() {
            return kind;
        }

        public int getSize() {
            return size;
        }

        /** Casas decimais do campo decimal: 2 para valores em dinheiro, 4 para percentuais e taxas. */
        public int getDecimalPlaces() {
            return parameter.getType() == FieldType.MONEY ? 2 : 4;
        }

        /** Obrigatorio segundo o parametro (um parametro que nao consegue responder nao e obrigatorio). */
        public boolean isRequired() {
            try {
                return parameter.isRequired();
            } catch (RuntimeException ex) {
                LogUtils.generateSilent(ex);
                return false;
            }
        }

        boolean isEmpty() {
            return value == null || value instanceof String && ((String) value).isBlank()
                    || value instanceof Collection && ((Collection<?>) value).isEmpty()
                    || value instanceof byte[] && ((byte[]) value).length == 0;
        }

        boolean isChanged() {
            if (value instanceof byte[] || original instanceof byte[]) {
                return !(value instanceof byte[] && original instanceof byte[] && Arrays.equals((byte[]) value, (byte[]) original));
            }
            if (value instanceof BigDecimal && original instanceof BigDecimal) {
                return ((BigDecimal) value).compareTo((BigDecimal) original) != 0;
            }
            return !Objects.equals(isEmpty() ? null : value, original instanceof String && ((String) original).isBlank() ? null : original);
        }

        /** Passa o valor editado ao parametro (no tipo dele) e o valida. */
        void apply() {
            Object convertido = isEmpty() ? null : toParameter(value);
            try {
                parameter.setValue(convertido);
            } catch (NullPointerException ex) {
                if (convertido != null) {
                    throw ex;
                }
                parameter.setValueString(null);
                parameter.setValueInteger(null);
                parameter.setValueDecimal(null);
                parameter.setValueBinary(null);
            }
            parameter.valid();
        }

        void save() {
            parameter.save();
            original = copy(value);
        }

        // ---- valor editado, por tipo de campo -----------------------------------------------------------------

        public Boolean getFlag() {
            return Boolean.TRUE.equals(value);
        }

        public void setFlag(Boolean flag) {
            value = Boolean.TRUE.equals(flag);
        }

        public Long getNumber() {
            return (Long) value;
        }

        public void setNumber(Long number) {
            value = number;
        }

        public BigDecimal getDecimal() {
            return (BigDecimal) value;
        }

        public void setDecimal(BigDecimal decimal) {
            value = decimal;
        }

        public String getText() {
            return (String) value;
        }

        public void setText(String text) {
            value = text;
        }

        public Object getOption() {
            return value;
        }

        public void setOption(Object option) {
            value = option;
        }

        @SuppressWarnings("unchecked")
        public List<Object> getOptions() {
            return value == null ? new ArrayList<>() : (List<Object>) value;
        }

        public void setOptions(List<Object> options) {
            value = options == null ? null : new ArrayList<>(options);
        }

        /** Arquivo (imagem) enviado: passa a ser o valor. */
        public void upload(FileUploadEvent event) {
            value = event.getFile().getContent();
            fileName = event.getFile().getFileName();
        }

        public void clearFile() {
            value = null;
            fileName = null;
        }

        public String getFileName() {
            return fileName;
        }

        public int getFileSize() {
            return value instanceof byte[] ? ((byte[]) value).length : 0;
        }

        /** Opcoes de escolha: a lista do parametro, os valores do enumerado ou as entidades do repositorio. */
        public List<Object> getChoices() {
            if (choices == null) {
                choices = new ArrayList<>();
                Collection<?> lista = null;
                try {
                    lista = parameter.getList();
                } catch (RuntimeException ex) {
                    LogUtils.generateSilent(ex);
                }
                Class<?> elemento = elementClass(typeValue);
                if (lista != null) {
                    choices.addAll(lista);
                } else if (elemento != null && elemento.isEnum()) {
                    choices.addAll(Arrays.asList(elemento.getEnumConstants()));
                } else if (elemento != null && BaseEntity.class.isAssignableFrom(elemento)) {
                    choices.addAll(repository(elemento).searchAll());
                }
            }
            return choices;
        }

        /** Texto de uma opcao: descricao do enumerado ou da entidade, quando ha. */
        public String labelOf(Object option) {
            if (option == null) {
                return "";
            }
            for (String getter : new String[] {"getDescricao", "getNome", "getDescription"}) {
                try {
                    Object texto = option.getClass().getMethod(getter).invoke(option);
                    if (texto != null) {
                        return option instanceof BaseEntity && !(texto.toString().contains(String.valueOf(((BaseEntity) option).getId())))
                                ? ((BaseEntity) option).getId() + " - " + texto : texto.toString();
                    }
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // proximo getter
                }
            }
            return option.toString();
        }

        private BaseRepository<?> repository(Class<?> entidade) {
            if (filterSelection != null) {
                return CDI.current().select(filterSelection).get().getRepository();
            }
            String nome = entidade.getName().replaceFirst("Entity$", "") + "Repository";
            try {
                return (BaseRepository<?>) CDI.current().select(Class.forName(nome, true, entidade.getClassLoader())).get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Repositorio " + nome + " do parametro " + getKey() + " nao existe", e);
            }
        }

        // ---- conversoes ---------------------------------------------------------------------------------------

        /** Valor do parametro na forma editada na tela. */
        private Object edit(Object lido) {
            if (lido == null) {
                return "BOOLEAN".equals(kind) ? Boolean.FALSE : null;
            }
            switch (kind) {
                case "INTEGER":
                    return ((Number) lido).longValue();
                case "DECIMAL":
                    return lido instanceof BigDecimal ? lido : new BigDecimal(lido.toString());
                case "OPTIONS":
                case "ENTITIES":
                    return lido.getClass().isArray() ? new ArrayList<>(Arrays.asList((Object[]) lido)) : new ArrayList<>((Collection<?>) lido);
                default:
                    return lido;
            }
        }

        /** Valor editado no tipo T do parametro. */
        private Object toParameter(Object editado) {
            Class<?> tipo = rawClass(typeValue);
            switch (kind) {
                case "INTEGER":
                    long numero = ((Number) editado).longValue();
                    return tipo == Integer.class ? Integer.valueOf((int) numero) : tipo == BigInteger.class ? BigInteger.valueOf(numero) : Long.valueOf(numero);
                case "OPTIONS":
                case "ENTITIES":
                    List<?> lista = (List<?>) editado;
                    if (tipo != null && tipo.isArray()) {
                        Object[] array = (Object[]) java.lang.reflect.Array.newInstance(tipo.getComponentType(), lista.size());
                        return lista.toArray(array);
                    }
                    return new ArrayList<>(lista);
                default:
                    return editado;
            }
        }

        @SuppressWarnings("unchecked")
        private static Object copy(Object valor) {
            return valor instanceof List ? new ArrayList<>((List<Object>) valor) : valor;
        }

        private static String kindOf(Type tipo, Parameter<?, ?> parameter) {
            Class<?> classe = rawClass(tipo);
            Class<?> elemento = elementClass(tipo);
            boolean multiplo = classe != null && (classe.isArray() && classe != byte[].class || Collection.class.isAssignableFrom(classe));
            if (classe == byte[].class) {
                return "BINARY";
            }
            if (elemento != null && BaseEntity.class.isAssignableFrom(elemento)) {
                return multiplo ? "ENTITIES" : "ENTITY";
            }
            if (elemento != null && elemento.isEnum() || parameter.getType() == FieldType.ENUMERATED) {
                return multiplo ? "OPTIONS" : "OPTION";
            }
            if (classe == Boolean.class) {
                return "BOOLEAN";
            }
            if (classe == Integer.class || classe == Long.class || classe == BigInteger.class || classe == Short.class) {
                return "INTEGER";
            }
            if (classe != null && Number.class.isAssignableFrom(classe)) {
                return "DECIMAL";
            }
            FieldType campo = parameter.getType();
            return campo == FieldType.MEMO_RICH || campo == FieldType.MEMO_SIMPLE ? "MEMO" : "TEXT";
        }

        private static int defaultSize(String kind) {
            switch (kind) {
                case "INTEGER":
                    return 10;
                case "DECIMAL":
                    return 15;
                default:
                    return 80;
            }
        }

        /** O argumento T de Parameter&lt;T, S&gt; na hierarquia da classe do parametro. */
        private static Type typeArgument(Class<?> classe) {
            Map<TypeVariable<?>, Type> resolvidos = new HashMap<>();
            for (Class<?> c = classe; c != null && c != Object.class; c = c.getSuperclass()) {
                Type superTipo = c.getGenericSuperclass();
                if (!(superTipo instanceof ParameterizedType)) {
                    continue;
                }
                ParameterizedType parametrizado = (ParameterizedType) superTipo;
                Class<?> superClasse = (Class<?>) parametrizado.getRawType();
                Type[] argumentos = parametrizado.getActualTypeArguments();
                TypeVariable<?>[] variaveis = superClasse.getTypeParameters();
                for (int i = 0; i < argumentos.length; i++) {
                    Type argumento = argumentos[i];
                    resolvidos.put(variaveis[i], argumento instanceof TypeVariable && resolvidos.containsKey(argumento) ? resolvidos.get(argumento) : argumento);
                }
                if (superClasse == Parameter.class) {
                    return resolvidos.get(variaveis[0]);
                }
            }
            return Object.class;
        }

        private static Class<?> rawClass(Type tipo) {
            if (tipo instanceof Class) {
                return (Class<?>) tipo;
            }
            if (tipo instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) tipo).getRawType();
            }
            if (tipo instanceof GenericArrayType) {
                Class<?> componente = rawClass(((GenericArrayType) tipo).getGenericComponentType());
                return componente == null ? null : java.lang.reflect.Array.newInstance(componente, 0).getClass();
            }
            return null;
        }

        /** Classe dos elementos (colecao ou array) ou a propria classe. */
        private static Class<?> elementClass(Type tipo) {
            Class<?> classe = rawClass(tipo);
            if (classe != null && classe.isArray() && classe != byte[].class) {
                return classe.getComponentType();
            }
            if (classe != null && Collection.class.isAssignableFrom(classe) && tipo instanceof ParameterizedType) {
                return rawClass(((ParameterizedType) tipo).getActualTypeArguments()[0]);
            }
            return classe;
        }
    }
}
