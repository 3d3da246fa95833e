/*
 * Exercises the collector table and the file menus of the main window. It covers building the
 * table from the radius count and row count, switching between mm and mL, and saving and loading
 * the tab-separated .txt table. It also covers saving and opening the semicolon-separated .ava
 * input file with its complementary fields, and clearing everything with the new-file menu. Each
 * test opens a fresh window and writes into a temporary folder. File choosers are answered through
 * Usuario, and an error raised by a queued click surfaces as AssertionError from escolherArquivo.
 * Several tests save, change the window state and then reopen, so the restored values must come
 * from the file and not from leftover state.
 */
package galsatro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.jfree.chart.ChartPanel;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tabela de leituras e arquivos: criar tabela, unidade, salvar/carregar .txt, salvar/abrir .ava e
 * novo arquivo.
 */
public class TabelaArquivosTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    private Form1 janela;

    @Before
    public void abrir() throws Exception {
        janela = Usuario.abrirPrograma();
    }

    @After
    public void fechar() throws Exception {
        Usuario.fecharJanelas();
    }

    /**
     * Column names come from the model of jTableJC1, read on the event thread; they carry the
     * radius number and unit, as in "Raio1 (mm)".
     */
    private String[] cabecalho() throws Exception {
        return Usuario.naFila(() -> {
            TableModel m = Form1.jTableJC1.getModel();
            String[] nomes = new String[m.getColumnCount()];
            for (int i = 0; i < nomes.length; i++) {
                nomes[i] = m.getColumnName(i);
            }
            return nomes;
        });
    }

    private int raios() throws Exception {
        JComboBox<?> combo = Usuario.achar(janela, JComboBox.class, x -> true);
        // Combo index 0 means one radius, matching digitarTabela, which selects columns / 2 − 1.
        return Usuario.naFila(() -> combo.getSelectedIndex() + 1);
    }

    private JTabbedPane abas() {
        return Usuario.achar(janela, JTabbedPane.class, x -> true);
    }

    private void usarMenu(String item, File arquivo) throws Exception {
        Usuario.clicarSemEsperar(janela, item);
        Usuario.escolherArquivo(arquivo);
    }

    @Test
    public void criarLinhasMontaColunasPorRaioOuPedeONumeroDeColetores() throws Exception {
        // An all-null 4×4 array still gives two radii and four rows, and its nulls leave every
        // cell empty; the distance headers end with a space.
        Usuario.digitarTabela(janela, new String[4][4]);
        assertArrayEquals(new String[] {"Dist1 (m) ", "Raio1 (mm)", "Dist2 (m) ", "Raio2 (mm)"}, cabecalho());
        assertArrayEquals(new Object[4][4], Usuario.conteudo(Form1.jTableJC1));

        // An empty row count makes "Criar linhas na tabela" show a modal message, hence the click
        // without waiting; the table is left with no rows.
        Usuario.naFila(() -> Usuario.campoLinhas(janela).setText(""));
        Usuario.clicarSemEsperar(janela, "Criar linhas na tabela");
        assertEquals("Informar o número de coletores.", Usuario.responderMensagem());
        Usuario.esperarFila();
        assertEquals(0, Form1.jTableJC1.getRowCount());
    }

    @Test
    public void unidadeMlHabilitaDiametroEVistaEmMl() throws Exception {
        // Choosing mL enables the diameter field and the mL view button and renames the reading
        // columns; choosing mm reverses all three.
        Usuario.clicar(janela, "Dados dos coletores em volume (mL)");
        assertTrue(Form1.jTextDiametro.isEnabled());
        assertTrue(Usuario.botao(janela, "Dados de volume (mL)").isEnabled());
        assertEquals("Raio1 (mL)", cabecalho()[1]);

        Usuario.clicar(janela, "Dados dos coletores em lâmina (mm)");
        assertFalse(Form1.jTextDiametro.isEnabled());
        assertFalse(Usuario.botao(janela, "Dados de volume (mL)").isEnabled());
        assertEquals("Raio1 (mm)", cabecalho()[1]);
    }

    @Test
    public void salvarECarregarTabelaTxt() throws Exception {
        Usuario.digitarTabela(janela, Usuario.EXEMPLO);
        // No chart exists before the table is saved.
        assertNull(Usuario.achar(janela, ChartPanel.class, x -> true));
        Usuario.clicarSemEsperar(janela, "Salvar tabela");
        // The name is given without extension, and the program writes tabela.txt.
        Usuario.escolherArquivo(new File(pasta.getRoot(), "tabela"));

        File txt = new File(pasta.getRoot(), "tabela.txt");
        // One line per reading, grouped by radius: the radius tag, the distance and the reading,
        // each followed by a tab, so every line ends in a tab.
        assertEquals(Arrays.asList(
                "R1\t10\t8\t", "R1\t20\t10\t", "R1\t30\t12\t", "R1\t40\t10\t",
                "R2\t10\t9\t", "R2\t20\t11\t", "R2\t30\t10\t", "R2\t40\t12\t"),
                Files.readAllLines(txt.toPath()));
        assertTrue(abas().isEnabledAt(2));
        assertNotNull(Usuario.achar(janela, ChartPanel.class, x -> true));

        // The new-file menu clears the table first, so the load below must rebuild the radius
        // count, the cells and the row count from the file alone.
        Usuario.clicar(janela, "Novo arquivo de entrada");
        Usuario.clicarSemEsperar(janela, "Carregar tabela");
        Usuario.escolherArquivo(txt);
        assertEquals(2, raios());
        assertArrayEquals(Usuario.EXEMPLO, Usuario.conteudo(Form1.jTableJC1));
        assertEquals("4", Usuario.campoLinhas(janela).getText());
    }

    @Test
    public void raioMaisCurtoNoFimNaoCortaOsOutrosAoCarregarOuAbrir() throws Exception {
        // Radius 2 has only two readings; the null cells of the last row must come back null,
        // without cutting radius 1 down to two rows.
        String[][] tabela = {{"10", "8", "10", "9"}, {"20", "10", "20", "11"}, {"30", "12", null, null}};
        Usuario.digitarTabela(janela, tabela);
        Usuario.clicarSemEsperar(janela, "Salvar tabela");
        Usuario.escolherArquivo(new File(pasta.getRoot(), "tabela"));
        // The same table is also saved as ensaio.ava, so both the .txt and the .ava readers are
        // checked on it.
        usarMenu("Salvar arquivo de entrada", new File(pasta.getRoot(), "ensaio"));

        Usuario.clicar(janela, "Novo arquivo de entrada");
        Usuario.clicarSemEsperar(janela, "Carregar tabela");
        Usuario.escolherArquivo(new File(pasta.getRoot(), "tabela.txt"));
        assertArrayEquals(tabela, Usuario.conteudo(Form1.jTableJC1));
        assertEquals("3", Usuario.campoLinhas(janela).getText());

        Usuario.clicar(janela, "Novo arquivo de entrada");
        usarMenu("Abrir arquivo de entrada", new File(pasta.getRoot(), "ensaio.ava"));
        assertArrayEquals(tabela, Usuario.conteudo(Form1.jTableJC1));
    }

    @Test
    public void leituraInvalidaNaoImpedeGravarOsArquivos() throws Exception {
        Usuario.digitarTabela(janela, Usuario.EXEMPLO);
        // Cell (0, 1) is the first reading of radius 1, now not a number.
        Usuario.naFila(() -> Form1.jTableJC1.setValueAt("8a", 0, 1));
        // o gráfico não lê "8a" e falha, mas os arquivos já devem estar completos
        Usuario.clicarSemEsperar(janela, "Salvar tabela");
        // The chart step fails after the file is written; clicarSemEsperar stores the error,
        // escolherArquivo's wait rethrows it as AssertionError, and the file must still hold its
        // last line.
        assertThrows(AssertionError.class, () -> Usuario.escolherArquivo(new File(pasta.getRoot(), "tabela")));
        assertTrue(Files.readAllLines(new File(pasta.getRoot(), "tabela.txt").toPath()).contains("R2\t40\t12\t"));
        assertThrows(AssertionError.class, () -> usarMenu("Salvar arquivo de entrada", new File(pasta.getRoot(), "ensaio")));
        // The .ava file is read as UTF-8 and stores readings separated by semicolons.
        assertTrue(Files.readAllLines(new File(pasta.getRoot(), "ensaio.ava").toPath(), StandardCharsets.UTF_8)
                .contains("R2;40;12;"));
    }

    @Test
    public void carregarTabelaEmMlSemDiametroAvisaENaoAbreCaixa() throws Exception {
        Usuario.clicar(janela, "Dados dos coletores em volume (mL)");
        Usuario.clicarSemEsperar(janela, "Carregar tabela");
        // With mL chosen and no diameter typed, loading stops at a message before any chooser
        // opens; the loop then confirms that no dialog is still showing.
        assertEquals("Informar o diâmetro da seção transversal dos coletores", Usuario.responderMensagem());
        Usuario.esperarFila();
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            assertFalse(w instanceof JDialog && w.isShowing());
        }
    }

    // campos de texto gravados no arquivo .ava, na ordem dos valores abaixo
    private static JTextField[] camposTexto() {
        return new JTextField[] {Form1.jTextFieldComLat, Form1.jTextBal, Form1.jTextIRN, Form1.jTextData,
            Form1.jTextHora, Form1.jTextCargain, Form1.jTextCargafim, Form1.jTextVazao, Form1.jTextRegvel,
            Form1.jTextDesnivel, Form1.jTextTempo};
    }

    /**
     * Values in the same order as camposTexto; the IRN is typed with a decimal comma and must come
     * back unchanged.
     */
    private static final String[] VALORES = {"400", "12", "9,5", "01/02/2024", "08:00", "30", "25", "150",
        "50", "2", "20"};

    private void preencherDadosComplementares() throws Exception {
        Usuario.naFila(() -> {
            JTextField[] campos = camposTexto();
            for (int i = 0; i < campos.length; i++) {
                campos[i].setText(VALORES[i]);
            }
            Form1.jTextAreaInfo.setText("Linha um\nLinha dois");
        });
        // A click toggles the pressure-regulator box; conferirDadosComplementares expects
        // jCheckBox2 to be selected after reopening.
        Usuario.clicar(janela, "Sistema conta com reguladores de pressão");
    }

    private void conferirDadosComplementares() throws Exception {
        // Drains the event queue once more, because the checks below read Swing state straight
        // from the test thread.
        Usuario.esperarFila();
        JTextField[] campos = camposTexto();
        for (int i = 0; i < campos.length; i++) {
            assertEquals(VALORES[i], campos[i].getText());
        }
        assertTrue(Form1.jCheckBox2.isSelected());
        // trim allows for a trailing line break in the reopened area, like the one
        // arquivoDeEntradaSemCabecalhoDaTabelaNaoTravaOPrograma shows at its end.
        assertEquals("Linha um\nLinha dois", Form1.jTextAreaInfo.getText().trim());
        assertEquals(2, raios());
        assertEquals("4", Usuario.campoLinhas(janela).getText());
        assertArrayEquals(Usuario.EXEMPLO, Usuario.conteudo(Form1.jTableJC1));
        // Opening a complete .ava file must enable Executar, as saving does.
        assertTrue(Usuario.botao(janela, "Executar").isEnabled());
    }

    @Test
    public void arquivoDeEntradaEmMmComCanhaoELimites() throws Exception {
        Usuario.digitarTabela(janela, Usuario.EXEMPLO);
        preencherDadosComplementares();
        Usuario.naFila(() -> Form1.jTextAlc.setText("25"));
        // Toggles the limits on, which enables both limit fields.
        Usuario.clicar(janela, "Indicar limites para área irrigada");
        assertTrue(Form1.jTextFieldLimInferior.isEnabled());
        assertTrue(Form1.jTextFieldLimSuperior.isEnabled());
        Usuario.naFila(() -> {
            Form1.jTextFieldLimInferior.setText("5");
            Form1.jTextFieldLimSuperior.setText("45");
        });
        // Saved as "ensaio" and written as ensaio.ava; the window title then ends with that file
        // name.
        usarMenu("Salvar arquivo de entrada", new File(pasta.getRoot(), "ensaio"));
        assertTrue(new File(pasta.getRoot(), "ensaio.ava").isFile());
        assertTrue(janela.getTitle(), janela.getTitle().endsWith(" - ensaio.ava"));
        assertTrue(Usuario.botao(janela, "Executar").isEnabled());

        // outro estado antes de abrir: unidade em mL e sem canhão
        Usuario.clicar(janela, "Novo arquivo de entrada");
        // Each click toggles, so the unit and the end-gun box now differ from the saved file, and
        // opening must set both back.
        Usuario.clicar(janela, "Dados dos coletores em volume (mL)");
        Usuario.clicar(janela, "Há canhão hidráulico ao final da linha lateral");
        usarMenu("Abrir arquivo de entrada", new File(pasta.getRoot(), "ensaio.ava"));

        conferirDadosComplementares();
        // The file restores the mm unit, the end gun with its range of 25, and the limits 5 and
        // 45.
        assertTrue(Usuario.botao(janela, "Dados dos coletores em lâmina (mm)").isSelected());
        assertEquals("Raio1 (mm)", cabecalho()[1]);
        assertTrue(Form1.jCheckBox1.isSelected());
        assertTrue(Form1.jTextAlc.isEnabled());
        assertEquals("25", Form1.jTextAlc.getText());
        assertTrue(Form1.jCheckBoxLimites.isSelected());
        assertTrue(Form1.jTextFieldLimInferior.isEnabled());
        assertEquals("5", Form1.jTextFieldLimInferior.getText());
        assertEquals("45", Form1.jTextFieldLimSuperior.getText());
        assertTrue(janela.getTitle(), janela.getTitle().endsWith(" - ensaio.ava"));
    }

    @Test
    public void arquivoDeEntradaEmMlSemCanhaoNemLimites() throws Exception {
        // Data in mL with an 8 cm diameter, a value the file must bring back.
        Usuario.escolherMl(janela, "8");
        Usuario.digitarTabela(janela, Usuario.EXEMPLO);
        preencherDadosComplementares();
        // This click turns the end-gun box off, which disables the range field.
        Usuario.clicar(janela, "Há canhão hidráulico ao final da linha lateral");
        assertFalse(Form1.jTextAlc.isEnabled());
        // A name that already ends in .ava gets no second extension, so the folder holds only
        // ensaio2.ava.
        usarMenu("Salvar arquivo de entrada", new File(pasta.getRoot(), "ensaio2.ava"));
        assertEquals(Arrays.asList("ensaio2.ava"), Arrays.asList(pasta.getRoot().list()));
        assertTrue(Files.readAllLines(new File(pasta.getRoot(), "ensaio2.ava").toPath(), StandardCharsets.UTF_8)
                .contains("R2;40;12;"));

        // outro estado antes de abrir: unidade em mm, com canhão e com limites
        Usuario.clicar(janela, "Dados dos coletores em lâmina (mm)");
        // The mm unit, the end gun and the limits are toggled before opening, so the file must
        // turn the gun and the limits back off and restore mL.
        Usuario.clicar(janela, "Há canhão hidráulico ao final da linha lateral");
        Usuario.clicar(janela, "Indicar limites para área irrigada");
        usarMenu("Abrir arquivo de entrada", new File(pasta.getRoot(), "ensaio2.ava"));

        conferirDadosComplementares();
        assertTrue(Form1.jRadioButton2.isSelected());
        assertEquals("8", Form1.jTextDiametro.getText());
        assertTrue(Form1.jTextDiametro.isEnabled());
        assertTrue(Usuario.botao(janela, "Dados de volume (mL)").isEnabled());
        assertEquals("Raio1 (mL)", cabecalho()[1]);
        assertFalse(Form1.jCheckBox1.isSelected());
        assertFalse(Form1.jTextAlc.isEnabled());
        assertFalse(Form1.jCheckBoxLimites.isSelected());
        assertFalse(Form1.jTextFieldLimInferior.isEnabled());
        assertFalse(Form1.jTextFieldLimSuperior.isEnabled());
    }

    @Test
    public void arquivoDeEntradaSemCabecalhoDaTabelaNaoTravaOPrograma() throws Exception {
        Usuario.digitarTabela(janela, Usuario.EXEMPLO);
        preencherDadosComplementares();
        File ava = new File(pasta.getRoot(), "ensaio.ava");
        usarMenu("Salvar arquivo de entrada", ava);
        List<String> linhas = Files.readAllLines(ava.toPath(), StandardCharsets.UTF_8);
        // Removes the line that introduces the table; remove returns false when the line is
        // absent, so this also checks that the line is written exactly like this.
        assertTrue(linhas.remove("Raio; Distância; Leitura"));
        Files.write(ava.toPath(), linhas, StandardCharsets.UTF_8);

        // sem o cabeçalho, o texto vai até o fim do arquivo e a tabela não é lida
        assertThrows(AssertionError.class, () -> usarMenu("Abrir arquivo de entrada", ava));
        assertEquals("9,5", Form1.jTextIRN.getText());
        assertTrue(Form1.jTextAreaInfo.getText().endsWith("R2;40;12;\n"));
    }

    @Test
    public void novoArquivoLimpaCamposETabela() throws Exception {
        Usuario.digitarTabela(janela, Usuario.EXEMPLO);
        preencherDadosComplementares();
        usarMenu("Salvar arquivo de entrada", new File(pasta.getRoot(), "ensaio"));
        // Saving also enabled the distribution tab, which the new file must disable again.
        assertTrue(abas().isEnabledAt(2));

        Usuario.clicar(janela, "Novo arquivo de entrada");
        for (JTextField campo : camposTexto()) {
            assertEquals("", campo.getText());
        }
        assertEquals("", Form1.jTextAreaInfo.getText());
        assertEquals("", Usuario.campoLinhas(janela).getText());
        // After clearing there is one radius, no rows and two columns, a single distance/reading
        // pair; Executar and the result tabs are disabled, and the title is back to the bare
        // program name.
        assertEquals(1, raios());
        assertEquals(0, Form1.jTableJC1.getRowCount());
        assertEquals(2, Form1.jTableJC1.getColumnCount());
        assertFalse(Usuario.botao(janela, "Executar").isEnabled());
        assertFalse(abas().isEnabledAt(2));
        assertFalse(abas().isEnabledAt(3));
        assertFalse(abas().isEnabledAt(4));
        assertEquals(Form1.nomePrograma, janela.getTitle());
    }
}
