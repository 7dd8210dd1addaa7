/*
 * Runs each scripted job as its own Robolectric test, reusing UnityGame's setup and run while
 * capturing standard output. Each expectation line is checked against what the last call printed.
 * A test is named after the first line of its paragraph, less its first two characters.
 */
package com.ZalriRo.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Pattern;

// Each paragraph of jobs.txt is a test: lines for the start (a class of com.ZalriRo.player may go without its
// package), each followed by what it must print ("= text"), not print ("! text") or match ("~ regex").
@RunWith(ParameterizedRobolectricTestRunner.class)
public class JobsTest extends UnityGame {
    private static final PrintStream CONSOLE = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final String job;

    public JobsTest(String name, String job) {
        this.job = job;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> jobs() throws IOException {
        List<Object[]> jobs = new ArrayList<>();
        // Paragraphs are split on an empty line, so jobs.txt must use \n line ends.
        for (String job : Files.readString(Paths.get("src/test/resources/jobs.txt")).split("\n\n")) {
            jobs.add(new Object[] {job.substring(2, job.indexOf('\n')), job});
        }
        return jobs;
    }

    @Before
    @Override
    public void start() {
        // Output is redirected before super.start, so ShadowLog.stream, which is set there to
        // System.out, also writes into the capture. Autoflush keeps every println in out before
        // the checks read it.
        System.setOut(new PrintStream(out, true));
        super.start();
    }

    @After
    public void stop() {
        System.setOut(CONSOLE);
    }

    @Test
    @Override
    public void play() throws Exception {
        for (String line : job.split("\n")) {
            // Output is read before every line but reset only before a call, so all expectations
            // after a call check everything that call printed, including its "> " echo.
            String said = out.toString(), text = line.substring(2);
            if (line.startsWith("= ")) assertTrue(said + "lacks " + text, said.contains(text));
            else if (line.startsWith("! ")) assertFalse(said + "holds " + text, said.contains(text));
            else if (line.startsWith("~ ")) assertTrue(said + "lacks " + text, Pattern.compile(text).matcher(said).find());
            else if (line.equals("no Play services")) shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
            else if (!line.startsWith("#")) {
                out.reset();
                // An uppercase first letter gets the package prefix, so "CommTools|Log|a|b" runs
                // com.ZalriRo.player.CommTools.
                run(Character.isUpperCase(line.charAt(0)) ? "com.ZalriRo.player." + line : line);
            }
        }
    }
}
