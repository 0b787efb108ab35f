package org.jalrenor.access.test;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.zip.ZipFile;

import javax.annotation.Nonnull;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.jalrenor.access.common.ServiceId;
import org.jalrenor.security.ssl.SignedCertificateBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.SocketUtils;
import org.testng.Assert;
import org.testng.collections.Lists;

public abstract class TestUtils {

    private static final Logger log = LoggerFactory.getLogger(TestUtils.class);

    private static final String ALPHANUMERIC = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private TestUtils() {
    }

    /**
     * Create a test directory, belonging to the test, which is removed if exists and created clean
     *
     * @param testClass Class which is being tested
     * @return Created directory
     * @throws IOException on failure to create or remove parent dirs
     */
    public static File createCleanTestDir(@Nonnull Class<?> testClass) throws IOException {
        return createCleanTestDir(testClass, "");
    }

    /**
     * Create a test directory, belonging to the test, which is removed if exists and created clean
     *
     * @param testClass Class which is being tested
     * @param suffix    String to append to the name of the directory
     * @return Created directory
     * @throws IOException on failure to create or remove parent dirs
     */
    public static File createUniqueCleanTestDir(@Nonnull Class<?> testClass, @Nonnull String suffix) throws IOException {
        // Appends "_" and the current millis; two calls in the same millisecond share and re-clean
        // one directory.
        String uniqueSuffix = suffix + "_" + now();
        return createCleanTestDir(testClass, uniqueSuffix);
    }

    /**
     * Create a test directory, belonging to the test, which is removed if exists and created clean
     *
     * @param testClass Class which is being tested
     * @param suffix    String to append to the name of the directory
     * @return Created directory
     * @throws IOException on failure to create or remove parent dirs
     */
    public static File createCleanTestDir(@Nonnull Class<?> testClass, @Nonnull String suffix) throws IOException {
        String testClassName = testClass.getName();
        return createCleanTestDir(testClassName, suffix);
    }

    public static File createCleanTestDir(@Nonnull String name, @Nonnull String suffix) throws IOException {
        // Keeps only the simple class name: "a.b.MyTest" becomes "MyTest"; a name without dots
        // stays whole, since lastIndexOf gives -1.
        int start = name.lastIndexOf('.') + 1;
        name = name.substring(start);
        // Path is relative to the working directory.
        return cleanDir(new File("target/tests/" + name + suffix));
    }

    public static File cleanDir(File dir) throws IOException {
        if (dir.exists()) {
            try {
                FileUtils.forceDelete(dir);
            } catch (IOException e) {
                log.warn("Could not remove directory", e);
                // The failure is only logged and deletion is deferred to JVM exit; forceMkdir
                // below then accepts the existing directory, which may still hold old files.
                FileUtils.forceDeleteOnExit(dir);
            }
        }
        FileUtils.forceMkdir(dir);
        return dir;
    }

    /**
     * Create admin scopes for supplied service id
     *
     * @param serviceId For which service id
     * @return Scopes with admin and no member-of-groups scopes
     */
    public static List<String> serviceAdminScope(ServiceId serviceId) {
        return Collections.singletonList(serviceId + ":admin");
    }

    /**
     * Wait until the next second plus delta milliseconds
     * Example:
     * Given current time is 12:00:00.900
     * then With Delta = 0 we would wait until 12:00:01.000
     * and With Delta = 500 we would wait until 12:00:01.500
     * given current time is 12:00:00.300
     * then With Delta = 0 we would wait until 12:00:01.000
     * and With Delta = 500 we would wait until 12:00:01.500
     *
     * @param delta Number of milliseconds to wait relative to round second
     * @throws InterruptedException If thread gets interrupted while waiting
     */
    public static void waitForNextRoundSecond(long delta) throws InterruptedException {
        long now = System.currentTimeMillis();
        // Clamped below to zero: at x.300 with delta -1500 the target lies in the past, so there
        // is no sleep.
        long requestedTime = (now / 1000 + 1) * 1000 + delta;
        long millis = Math.max(requestedTime - now, 0);
        log.debug("Waiting {}ms for: {} (now: {})", millis, requestedTime, now);
        Thread.sleep(millis);
    }

    /**
     * Sleep for specified time since the given moment. If this time has passed, don't sleep at all
     *
     * @param millis    How long to sleep for
     * @param startTime Sleep for millis since this time
     * @throws InterruptedException If thread gets interrupted while waiting
     */
    public static void sleepSince(long millis, long startTime) throws InterruptedException {
        long now = System.currentTimeMillis();
        // Start 1000, millis 500, now 1800 gives a target in the past, so the sleep is 0.
        long sleepTime = Math.max(startTime + millis - now, 0);
        log.debug("Sleeping for {} millis - {} since {}, now: {}", sleepTime, millis, startTime, now);
        Thread.sleep(sleepTime);
    }

    public static Level replaceLoggerLevel(Class<?> clazz, Level level) {
        return replaceLoggerLevel(clazz.getName(), level);
    }

    public static Level replaceLoggerLevel(String name, Level level) {
        // Requires SLF4J to be bound to Logback; otherwise the cast throws ClassCastException.
        LoggerContext loggerContext = ((LoggerContext) (Object) LoggerFactory.getILoggerFactory());
        // A logger that inherits its level returns null here; pass the returned value back to
        // restore that inheritance.
        Level oldLevel = loggerContext.getLogger(name).getLevel();
        loggerContext.getLogger(name).setLevel(level);
        return oldLevel;
    }


    /**
     * Create a named supplier which can be used when it's more convenient than lambda or pure method reference
     *
     * @param t    Constant value to return
     * @param name Name to use in toString
     * @param <T>  Type of the supplied value
     * @return Named supplier
     */
    public static <T> Supplier<T> namedSupplierOf(T t, String name) {
        return new Supplier<T>() {
            @Override
            public T get() {
                return t;
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    /**
     * Self-signed: issuer and subject are both "test", and it is signed with the pair's own
     * private key.
     */
    public static Certificate createCertificate(KeyPair keyPair) {
        try {
            X509Certificate x509certificate = SignedCertificateBuilder.builder()
                    .iss("test")
                    .issPrivateKey(keyPair.getPrivate())
                    .sub("test")
                    .subPublicKey(keyPair.getPublic())
                    .serialNumber(BigInteger.ONE)
                    .expireIn(System.currentTimeMillis() + 10000L)
                    .certVersion(0)
                    .buildX509Certificate();
            // Rebuilt from the DER encoding so the result comes from the platform
            // CertificateFactory.
            CertificateFactory x509CertFactory = CertificateFactory.getInstance("X509");
            ByteArrayInputStream x509CertInputStream = new ByteArrayInputStream(x509certificate.getEncoded());
            return x509CertFactory.generateCertificate(x509CertInputStream);
        } catch (Exception e) {
            throw new RuntimeException("Could not create certificate", e);
        }
    }

    public static void unzip(File sourceFile, File targetDir) throws IOException {
        FileUtils.forceMkdir(targetDir);
        try (ZipFile zipFile = new ZipFile(sourceFile)) {
            zipFile.stream().forEach(entry -> {
                try {
                    // Entry names are used as relative paths under targetDir; writeByteArrayToFile
                    // creates missing parent directories.
                    File targetFile = new File(targetDir, entry.getName());
                    if (!entry.isDirectory()) {
                        try (InputStream entryStream = zipFile.getInputStream(entry)) {
                            FileUtils.writeByteArrayToFile(targetFile, IOUtils.toByteArray(entryStream));
                        }
                    } else {
                        FileUtils.forceMkdir(targetFile);
                    }
                } catch (IOException e) {
                    // forEach cannot throw checked exceptions, so IOException is wrapped and stops the
                    // extraction.
                    throw new RuntimeException("Failed to unzip file '" + sourceFile + "' to '" + targetDir + "'.", e);
                }
            });
        }
    }

    public static <T> T valueOrRandomlyNull(T t) {
        // Returns t or null, each with one chance in two.
        return randomInt(2) == 1 ? t : null;
    }

    public static <T> T valueOrRandomlyDefault(T t, Supplier<T> defaultValueSupplier) {
        T result = valueOrRandomlyNull(t);
        // A null t always yields the default.
        return result == null ? defaultValueSupplier.get() : result;
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static String randomString(int length) {
        return randomString(ALPHANUMERIC, length);
    }

    /**
     * A length of 0 gives an empty string; empty chars with a positive length makes nextInt(0)
     * throw IllegalArgumentException.
     */
    public static String randomString(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        IntStream.range(0, length).forEach(i -> sb.append(chars.charAt(randomInt(chars.length()))));
        return sb.toString();
    }

    public static <T> T randomElement(Collection<T> elements) {
        // Copied to a list for index access; an empty collection makes nextInt(0) throw
        // IllegalArgumentException.
        return new ArrayList<>(elements).get(randomInt(elements.size()));
    }

    public static int randomInt(int exclusiveBound) {
        return new Random().nextInt(exclusiveBound);
    }

    public static <T> List<T> randomList(Supplier<T> supplier, int fromSizeInclusive, int toSizeExclusive) {
        // The size is drawn from fromSizeInclusive up to toSizeExclusive: (s, 2, 5) gives 2, 3 or
        // 4 elements; equal bounds make nextInt(0) throw IllegalArgumentException.
        return IntStream.range(0, fromSizeInclusive + randomInt(toSizeExclusive - fromSizeInclusive)).mapToObj(i -> supplier.get()).collect(Collectors.toList());
    }

    public static <T> Set<T> randomSet(Supplier<T> supplier, int fromSizeInclusive, int toSizeExclusive) {
        // The number of draws is chosen as in randomList; duplicate values collapse, so the set can
        // be smaller than that number.
        return IntStream.range(0, fromSizeInclusive + randomInt(toSizeExclusive - fromSizeInclusive)).mapToObj(i -> supplier.get()).collect(Collectors.toSet());
    }

    public static class TimedResult<T> {
        private final T result;
        private final long nanoTime;

        private TimedResult(T result, long nanoTime) {
            this.result = result;
            this.nanoTime = nanoTime;
        }

        public T getResult() {
            return result;
        }

        public long getTime() {
            // Truncates to milliseconds: 2 500 000 ns gives 2.
            return nanoTime / 1000000;
        }

        public long getNanoTime() {
            return nanoTime;
        }
    }

    /**
     * Runtime exceptions pass through unchanged and checked ones are wrapped; no timing is
     * returned when the call fails.
     */
    public static <T> TimedResult<T> callWithTiming(Callable<T> callable) {
        long start = System.nanoTime();
        T result;
        try {
            result = callable.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        long elapsed = System.nanoTime() - start;

        return new TimedResult<>(result, elapsed);
    }

    public static void runInParallel(int threads, long joinTimeoutMillis, Function<Integer, Assert.ThrowingRunnable> runnableSupplier) {
        // try-with-resources cancels unfinished tasks and stops the pool even when joinAll throws
        // on timeout.
        try (ParallelRunnables runnables = runInParallel(threads, runnableSupplier)) {
            runnables.joinAll(joinTimeoutMillis, TimeUnit.MILLISECONDS);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Tasks get indexes 1..threads. The pool has one thread per task, so all can run at once. The
     * caller owns the result and must close it.
     */
    public static ParallelRunnables runInParallel(int threads, Function<Integer, Assert.ThrowingRunnable> runnableSupplier) {
        List<Future<?>> futures = Lists.newArrayList();
        ExecutorService executor = Executors.newFixedThreadPool(threads);
        ParallelRunnables runnables = new ParallelRunnables(executor, futures);
        try {
            for (int i = 1; i <= threads; i++) {
                int index = i;
                futures.add(executor.submit(() -> {
                    try {
                        runnableSupplier.apply(index).run();
                    } catch (Throwable throwable) {
                        // Throwable is wrapped so that Future.get reports any failure, including
                        // Errors, as an ExecutionException.
                        throw new RuntimeException(throwable);
                    }
                }));
            }
            return runnables;
        } catch (Exception e) {
            // If submitting fails, unfinished tasks are cancelled and the pool is shut down before
            // rethrowing.
            IOUtils.closeQuietly(runnables);
            throw new RuntimeException(e);
        }
    }

    public static class ParallelRunnables implements Closeable {
        private final ExecutorService executor;
        private final List<Future<?>> futures;

        private ParallelRunnables(ExecutorService executor, List<Future<?>> futures) {
            this.executor = executor;
            this.futures = futures;
        }

        /**
         * Futures are joined in submission order and the timeout applies to each one, so the total
         * wait can reach threads times timeout. The first failure or timeout throws and skips the
         * rest.
         */
        public void joinAll(long timeout, TimeUnit timeUnit) {
            futures.forEach(future -> {
                try {
                    future.get(timeout, timeUnit);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        }

        @Override
        public void close() throws IOException {
            futures.forEach(future -> {
                try {
                    // Failures are printed, not thrown, so every future is visited before the pool
                    // is shut down.
                    if (!future.isCancelled() && !future.isDone()) {
                        future.cancel(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            executor.shutdownNow();
        }
    }

    /**
     * Window per group is 1000 ports: group 10 searches 10000..10999. If the id's hash mod 1000 is
     * 250, it tries 10250, then 10251, 10253, 10256, because the step grows by one each pass.
     * Synchronized so callers in this JVM probe one at a time.
     */
    public static synchronized int getFreePort(String id, int group) {
        final int windowSize = 1000;
        final int minimumRange = windowSize * group;
        final int maximumRange = windowSize * (group + 1);
        final int inRange = Math.abs(id.hashCode()) % windowSize;

        int candidatePort = minimumRange + inRange;

        boolean found = false;
        int nextPort = 0;

        while (!found) {
            // Move from original location toward upper limit, and if reached, start from lower limit
            candidatePort += nextPort;
            // Past the top, the modulo drops below the window: 11003 % 11000 = 3, then adding
            // 10001 gives 10004.
            candidatePort %= maximumRange;
            while (candidatePort < minimumRange) {
                candidatePort += (minimumRange + 1);
            }

            try {
                // Probing a single port throws IllegalStateException when it is taken, which moves
                // the loop on.
                candidatePort = SocketUtils.findAvailableTcpPort(candidatePort, candidatePort);
                found = true;
            } catch (IllegalStateException ignored) {
                // we need to keep searching
            }
            nextPort++;
        }

        log.info("Getting free port for id {} and group {} in the window min: {} first: {}", id, group, minimumRange, candidatePort);
        return candidatePort;
    }

}
