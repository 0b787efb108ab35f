/*
 * Checks the scope rules in JwtAccessToken: the pattern match on single scope tokens and
 * requireValidScopeFormat on whole scope lists. The static block splits printable ASCII into
 * allowed and forbidden characters. Random generators build tokens from the allowed list, and
 * addRandomCharacters splices forbidden ones in to make failing cases. Data come from unseeded
 * Random instances, so each run tests different strings.
 */
package org.jalrenor.access.token;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.testng.Assert;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

public class JwtAccessTokenTest {
    // Accepted: 0x20-0x5B and 0x5D-0x7E; rejected: backslash (0x5C) and DEL (0x7F)
    private static final List<Character> ACCEPTED_SCOPE_TOKENS = new ArrayList<>();
    private static final List<Character> REJECTED_SCOPE_TOKENS = new ArrayList<>();

    static {
        ACCEPTED_SCOPE_TOKENS.add((char) 0x20);
        ACCEPTED_SCOPE_TOKENS.add((char) 0x21);
        ACCEPTED_SCOPE_TOKENS.add((char) 0x22);
        // A char counter lets each value autobox straight to Character, so it fits the list
        // without a cast; the bound 0x5B is inclusive.
        for (char i = 0x23; i <= 0x5B; i++) {
            ACCEPTED_SCOPE_TOKENS.add(i);
        }
        REJECTED_SCOPE_TOKENS.add((char) 0x5C);
        for (char i = 0x5D; i <= 0x7E; i++) {
            ACCEPTED_SCOPE_TOKENS.add(i);
        }
        REJECTED_SCOPE_TOKENS.add((char) 0x7F);
    }

    @Test(dataProvider = "provideScopeTokenPattern")
    public void testScopeTokenPattern(String scopeToken, boolean expected) throws Exception {
        Assert.assertEquals(JwtAccessToken.SCOPE_TOKEN_PATTERN.matcher(scopeToken).matches(), expected);
    }

    @DataProvider(name = "provideScopeTokenPattern")
    public static Object[][] provideScopeTokenPattern() {
        try {
            List<Object[]> data = new ArrayList<>();
            // Twenty tokens of 10 to 14 allowed characters each, all expected to match.
            acceptedScopeTokenStream(20).forEach(scopeToken -> {
                data.add(new Object[]{scopeToken, true});
            });
            Random random = new Random();
            // Twenty more tokens with 1 to 7 insertion points drawn each; they must not match
            // because at least one forbidden character is always inserted.
            acceptedScopeTokenStream(20)
                    .map(scopeToken -> addRandomCharacters(scopeToken, REJECTED_SCOPE_TOKENS, 1 + random.nextInt(7)))
                    .forEach(scopeToken -> {
                        data.add(new Object[]{scopeToken, false});
                    });
            // Sized for exactly the 20 + 20 rows above; changing either stream size means changing
            // this length too, or rows stay null or the copy overflows.
            Object[][] result = new Object[40][];
            for (int i = 0; i < data.size(); i++) {
                result[i] = data.get(i);
            }
            return result;
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Test(dataProvider = "provideIllegalScope", expectedExceptions = IllegalArgumentException.class)
    public void testRequireValidScopeFormatThrows(List<String> scope) throws Exception {
        JwtAccessToken.requireValidScopeFormat(scope);
    }

    @DataProvider
    public static Object[][] provideIllegalScope() {
        // A null list, an empty list and a token containing backslashes must each be refused.
        return new Object[][]{
                {null},
                {Collections.emptyList()},
                {Collections.singletonList(" asdda\\ds\\d")},
        };
    }

    @Test
    public void testRequireValidScopeFormat() throws Exception {
        List<String> scope = Arrays.asList("asdf:*", "fdfe-sdf");
        List<String> validatedScope = JwtAccessToken.requireValidScopeFormat(scope);
        // The validator returns a list equal to its input when every token passes.
        Assert.assertEquals(validatedScope, scope);
    }

    private static Stream<String> acceptedScopeTokenStream(int size) {
        // ints(size, 10, 15) draws lengths from 10 to 14 inclusive, one per token.
        return new Random().ints(size, 10, 15).mapToObj(JwtAccessTokenTest::generateAcceptedScopeToken);
    }

    private static String generateAcceptedScopeToken(int length) {
        StringBuilder sb = new StringBuilder();
        new Random().ints(length, 0, ACCEPTED_SCOPE_TOKENS.size())
                .forEach(i -> sb.append(ACCEPTED_SCOPE_TOKENS.get(i)));
        return sb.toString();
    }

    private static String addRandomCharacters(String original, List<Character> characters, int count) {
        StringBuilder sb = new StringBuilder();
        // Positions are drawn independently in [0, length), so they are unsorted and may repeat.
        List<Integer> positions = new Random().ints(count, 0, original.length()).boxed().collect(Collectors.toList());
        char[] origChars = original.toCharArray();
        int positionIndex = 0;
        Random random = new Random();
        for (int i = 0; i < origChars.length; ++i) {
            if (positionIndex < positions.size()) {
                int position = positions.get(positionIndex);
                // A match inserts a forbidden character before origChars[i]. The first drawn
                // position is below the length and is compared while positionIndex is 0, so it is
                // always hit. For example, positions [3, 5] on a 12-char token insert before index
                // 3, and the next check then needs i == 1 + 5 = 6. A later position only lands if
                // that shifted index has not already passed.
                if ((positionIndex + position) == i) {
                    sb.append(characters.get(random.nextInt(characters.size())));
                    positionIndex++;
                }
            }
            sb.append(origChars[i]);
        }
        return sb.toString();
    }
}
