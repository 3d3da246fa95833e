package galsatro;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Ajudante dos testes: age como o usuário, achando botões e menus pelo texto visível,
 * clicando, e respondendo às caixas de mensagem e de escolha de arquivo.
 */
class Usuario {

    // exemplo do enunciado: 2 raios, distâncias 10 a 40 m, leituras do raio 1 e do raio 2
    static final String[][] EXEMPLO = {
        {"10", "8", "10", "9"},
        {"20", "10", "20", "11"},
        {"30", "12", "30", "10"},
        {"40", "10", "40", "12"}};

    // erro lançado por um clique feito sem esperar (na fila de eventos)
    private static volatile Throwable erroNoClique;

    // executar na fila de eventos do Swing e esperar o resultado
    static <T> T naFila(Callable<T> acao) throws Exception {
        final Object[] resultado = new Object[1];
        final Exception[] erro = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                resultado[0] = acao.call();
            } catch (Exception ex) {
                erro[0] = ex;
            }
        });
        if (erro[0] != null) {
            throw erro[0];
        }
        @SuppressWarnings("unchecked")
        T valor = (T) resultado[0];
        return valor;
    }

    static void naFila(Runnable acao) throws Exception {
        naFila(() -> {
            acao.run();
            return null;
        });
    }

    // abrir a janela principal, como faz o método main, sem a troca de aparência
    static Form1 abrirPrograma() throws Exception {
        return naFila(() -> {
            Form1 janela = new Form1();
            janela.setVisible(true);
            return janela;
        });
    }

    // janela do tipo indicado que esteja aberta na tela, ou null
    static <T extends Frame> T janelaAberta(Class<T> tipo) throws Exception {
        return naFila(() -> {
            for (Frame f : Frame.getFrames()) {
                if (tipo.isInstance(f) && f.isShowing()) {
                    return tipo.cast(f);
                }
            }
            return null;
        });
    }

    // fechar todas as janelas abertas pelo teste
    static void fecharJanelas() throws Exception {
        naFila(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        esperarFila();
    }

    // procurar um componente, incluindo os itens dos menus
    static <T extends Component> T achar(Component raiz, Class<T> tipo, Predicate<T> criterio) {
        if (tipo.isInstance(raiz) && criterio.test(tipo.cast(raiz))) {
            return tipo.cast(raiz);
        }
        Component[] filhos = raiz instanceof JMenu ? ((JMenu) raiz).getMenuComponents()
                : raiz instanceof Container ? ((Container) raiz).getComponents() : new Component[0];
        for (Component filho : filhos) {
            T achado = achar(filho, tipo, criterio);
            if (achado != null) {
                return achado;
            }
        }
        return null;
    }

    static AbstractButton botao(Component raiz, String texto) {
        AbstractButton b = achar(raiz, AbstractButton.class, x -> texto.equals(x.getText()));
        if (b == null) {
            throw new AssertionError("botão não encontrado: " + texto);
        }
        return b;
    }

    // clicar e esperar o fim da ação
    static void clicar(Component raiz, String texto) throws Exception {
        AbstractButton b = botao(raiz, texto);
        naFila(() -> b.doClick());
    }

    // clicar sem esperar, para ações que abrem uma caixa modal
    static void clicarSemEsperar(Component raiz, String texto) {
        AbstractButton b = botao(raiz, texto);
        SwingUtilities.invokeLater(() -> {
            try {
                b.doClick();
            } catch (Throwable t) {
                erroNoClique = t;
            }
        });
    }

    // esperar uma caixa modal que contenha o componente indicado
    static <T extends Component> T esperarCaixa(Class<T> tipo) throws Exception {
        for (int i = 0; i < 200; i++) {
            T achado = naFila(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        T c = achar(w, tipo, x -> true);
                        if (c != null) {
                            return c;
                        }
                    }
                }
                return null;
            });
            if (achado != null) {
                return achado;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("caixa não apareceu: " + tipo.getSimpleName());
    }

    // ler a mensagem apresentada e fechá-la com OK
    static String responderMensagem() throws Exception {
        JOptionPane caixa = esperarCaixa(JOptionPane.class);
        return naFila(() -> {
            String mensagem = String.valueOf(caixa.getMessage());
            caixa.setValue(JOptionPane.OK_OPTION);
            return mensagem;
        });
    }

    // indicar o arquivo na caixa de escolha e confirmar
    static void escolherArquivo(File arquivo) throws Exception {
        JFileChooser caixa = esperarCaixa(JFileChooser.class);
        naFila(() -> {
            caixa.setSelectedFile(arquivo);
            caixa.approveSelection();
        });
        esperarFila();
    }

    // esperar que a fila de eventos termine o que estava fazendo
    static void esperarFila() throws Exception {
        naFila(() -> { });
        naFila(() -> { });
        if (erroNoClique != null) {
            Throwable t = erroNoClique;
            erroNoClique = null;
            throw new AssertionError("erro durante o clique", t);
        }
    }

    // escolher o número de raios, criar as linhas e digitar os pares distância/leitura
    static void digitarTabela(Form1 janela, String[][] linhas) throws Exception {
        JComboBox<?> raios = achar(janela, JComboBox.class, x -> true);
        JTextField nlinhas = campoLinhas(janela);
        naFila(() -> {
            raios.setSelectedIndex(linhas[0].length / 2 - 1);
            nlinhas.setText(Integer.toString(linhas.length));
        });
        clicar(janela, "Criar linhas na tabela");
        naFila(() -> {
            for (int i = 0; i < linhas.length; i++) {
                for (int j = 0; j < linhas[i].length; j++) {
                    Form1.jTableJC1.setValueAt(linhas[i][j], i, j);
                }
            }
        });
    }

    // dados dos coletores em volume (mL), com o diâmetro do coletor em cm
    static void escolherMl(Form1 janela, String diametro) throws Exception {
        clicar(janela, "Dados dos coletores em volume (mL)");
        naFila(() -> Form1.jTextDiametro.setText(diametro));
    }

    static JTextField campoLinhas(Form1 janela) {
        return achar(janela, JTextField.class, x -> "Número de linhas da tabela".equals(x.getToolTipText()));
    }

    // conteúdo de uma tabela, linha por linha
    static Object[][] conteudo(JTable tabela) throws Exception {
        return naFila(() -> {
            Object[][] c = new Object[tabela.getRowCount()][tabela.getColumnCount()];
            for (int i = 0; i < c.length; i++) {
                for (int j = 0; j < c[i].length; j++) {
                    c[i][j] = tabela.getValueAt(i, j);
                }
            }
            return c;
        });
    }
}
