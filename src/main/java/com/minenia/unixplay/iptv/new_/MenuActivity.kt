/*
 * Draws a TV-style Compose menu screen with a vertical icon menu on the left, one large featured
 * card on top and a horizontally scrolling row of image cards below it. MenuScreen builds fixed
 * lists of drawable and label pairs and passes them into VerticalMenuItem and CardItem. Each item
 * keeps its own focus flag and uses it to animate its scale, colour or border. The menu items also
 * share one flag held in MenuScreen through a callback, so focusing any one of them reveals the
 * labels of all of them.
 */
package com.minenia.unixplay.iptv.new_

import android.util.Log
import androidx.annotation.DrawableRes
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.home.CustomStyledCard
import com.minenia.unixplay.iptv.home.CustomStyledCardEmpresas

@Composable
fun MenuScreen() {
    val configuration = LocalConfiguration.current
    // The width is in dp, and only a width above 600 picks the larger size. A 600dp-wide screen
    // gets 8.sp and a 601dp screen gets 13.sp. The same size is passed to every menu label and
    // card label.
    val fontSize = if (configuration.screenWidthDp > 600) 13.sp else 8.sp
    val backgroundColor = colorResource(id = R.color.background_canais)

    // Each pair is an icon resource and a label, and the label is drawn exactly as written,
    // trailing spaces included.
    val menuItems = listOf(
        Pair(R.drawable.icon1, "TV    "),
        Pair(R.drawable.icon1, "Filmes"),
        Pair(R.drawable.icon1, "Séries"),
        Pair(R.drawable.icon1, "Kids  "),
        Pair(R.drawable.icon1, "Conta ")
    )

    val cardItems = listOf(
        Triple(R.drawable.marvel, "SAGAS", false),
        Triple(R.drawable.disney, "POR GÊNERO", false),
        Triple(R.drawable.starwars, "POR GÊNERO", false),
        Triple(R.drawable.pixar, "SAGAS", false),
        Triple(R.drawable.tecbox, "POR GÊNERO", false),
        Triple(R.drawable.tecbox, "POR GÊNERO", false),
        Triple(R.drawable.tecbox, "SAGAS", false),
        Triple(R.drawable.tecbox, "POR GÊNERO", false),
        Triple(R.drawable.tecbox, "POR GÊNERO", false),
        Triple(R.drawable.tecbox, "SAGAS", false),
        Triple(R.drawable.tecbox, "POR GÊNERO", false),
        Triple(R.drawable.tecbox, "POR GÊNERO", false),
        Triple(R.drawable.tecbox, "SAGAS", false),
        Triple(R.drawable.tecbox, "POR GÊNERO", false),
        Triple(R.drawable.tecbox, "DESENHOS", false)
    )

    // This flag is shared by all menu items. Each item writes its own focus state into it, and
    // each reads it back to decide whether its label is shown.
    var anyItemFocused by remember { mutableStateOf(false) }

    // The lambda returns false, so the handler never consumes a key event and every key press
    // keeps moving on to the focus system for D-pad navigation.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.horizontalGradient(
                    listOf(
                        Color.Black,
                        Color.Black.copy(alpha = 0.9f),
                        Color.Red.copy(alpha = 0.6f),
                        Color.Red
                    )
                )
            )
            .onKeyEvent { false }
    ) {
        // The menu column has no weight, so it is measured at its natural width. The card column
        // is the only weighted child, so it takes all the remaining width.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Menu de itens verticais
            Column(
                modifier = Modifier
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A new spacer follows every item, including the last one, so five items add five
                // 16dp gaps to the centred column.
                menuItems.forEach { (icon, text) ->
                    VerticalMenuItem(
                        iconRes = icon,
                        text = text,
                        fontSize = fontSize,
                        isAnyItemFocused = anyItemFocused,
                        onItemFocusChange = { anyItemFocused = it })
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }

            // Container principal para os cards
            Column(
                modifier = Modifier.weight(3f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))

                // The two fixed spacers are subtracted first, and the rest of the column height is
                // split 2:1 between this row and the LazyRow. With 300dp left over, this row gets
                // 200dp and the LazyRow gets 100dp. The padding is applied after the weight, so it
                // is taken out of that share.
                Row(
                    modifier = Modifier
                        .weight(2f)
                        .padding(top = 40.dp, bottom = 2.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // As the only weighted child of the row, the featured card fills the row's
                    // full width.
                    CardItem(
                        imageRes = R.drawable.cinema,
                        label = "NOS CINEMAS",
                        fontSize = fontSize,
                        modifier = Modifier.weight(2f)
                    )
                }

                androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(1.dp))

                // Lista de itens (LazyRow)
                LazyRow(
                    modifier = Modifier
                        .weight(1f) // Aplicar o weight na LazyRow
                        .padding(top = 1.dp, bottom = 40.dp)

                ) {
                    // The destructuring takes only the image and the label from each triple. Cards
                    // are created lazily as they scroll into view.
                    items(cardItems) { (imageRes, label) ->
                        CardItem(
                            imageRes = imageRes,
                            label = label,
                            fontSize = fontSize
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one focusable menu entry that grows and shows its label in red while focused. It reports
 * every focus change to the caller so the sibling items can react as well.
 */
@Composable
fun VerticalMenuItem(
    @DrawableRes iconRes: Int,
    text: String,
    fontSize: TextUnit,
    isAnyItemFocused: Boolean,
    onItemFocusChange: (Boolean) -> Unit
) {
    var isFocused by remember { mutableStateOf(false) }

    // The spring animates the scale between 1.0 and 1.2. The high damping ratio keeps the
    // overshoot small, and the low stiffness makes the growth slow.
    val scale by animateFloatAsState(targetValue = if (isFocused) 1.2f else 1.0f, animationSpec = spring(dampingRatio = 0.9f, stiffness = 100f))
    val textColor by animateColorAsState(targetValue = if (isFocused) Color.Red else Color.White, animationSpec = tween(durationMillis = 300))

    // onFocusChanged is placed before focusable so that it sees the focus state of that focusable
    // node. Scale comes after the padding, so only the inner content grows. Scaling affects
    // drawing only, so a focused item can overlap its neighbours without shifting them.
    val cardModifier = Modifier
        .padding(8.dp)
        .onFocusChanged {
            isFocused = it.isFocused
            // This passes on both gaining and losing focus, so the shared flag holds whichever
            // state the most recent item reported.
            onItemFocusChange(isFocused)
            Log.e("Focus", "Focus state changed: $isFocused on item $text")
        }
        .scale(scale)
        .focusable()

    Box(
        modifier = cardModifier,
        contentAlignment = Alignment.TopStart
    ) {
        CustomStyledCard(
            modifier = Modifier,
            content = {
                Box(
                    modifier = Modifier
                        .background(Brush.horizontalGradient(
                            listOf(
                                Color.Black,
                                Color.Transparent
                            )
                        )),
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 5.dp, vertical = 5.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = iconRes),
                            contentDescription = null,
                            modifier = Modifier.size(30.dp)
                        )
                        // The label is shown while this item is focused, or while any menu item is
                        // focused. This makes the whole menu expand together when focus enters it
                        // and collapse when focus leaves it.
                        if (isFocused || isAnyItemFocused) {
                            androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                text = text,
                                color = textColor,
                                fontSize = fontSize,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        )
    }
}

/**
 * Draws one focusable image card with an optional dark label pill at its bottom. A focused card
 * gets a 4dp red border, a red background and a slight 1.02 scale.
 */
@Composable
fun CardItem(
    @DrawableRes imageRes: Int,
    label: String,
    fontSize: TextUnit,
    modifier: Modifier = Modifier,
    showLabel: Boolean = true
) {
    var isFocused by remember { mutableStateOf(false) }

    val scale by animateFloatAsState(targetValue = if (isFocused) 1.02f else 1.0f)
    val elevation by animateDpAsState(targetValue = if (isFocused) 16.dp else 8.dp)

    // The caller's modifier comes first, so a weight such as the featured card's is applied before
    // the padding and focus handling are added.
    val cardModifier = modifier
        .padding(3.dp)
        .onFocusChanged {
            isFocused = it.isFocused
            Log.e("Focus", "Focus state changed: $isFocused on item $label")
        }
        .scale(scale)
        .focusable()

    Box(modifier = cardModifier, contentAlignment = Alignment.TopStart) {
        // The border width drops to 0dp when the card is not focused, so no outline is drawn. The
        // red background sits behind the image, while the red border is drawn on top of it.
        CustomStyledCardEmpresas(
            modifier = Modifier
                .fillMaxSize()
                .border(
                    width = if (isFocused) 4.dp else 0.dp,
                    color = if (isFocused) Color.Red else Color.Transparent,
                    shape = RoundedCornerShape(3.dp)
                )
                .background(
                    color = if (isFocused) Color.Red else Color.Transparent,
                    shape = RoundedCornerShape(3.dp)
                ),
            content = {
                Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                    // FillBounds stretches the image to the card's exact bounds without keeping
                    // its aspect ratio.
                    Image(
                        painter = painterResource(id = imageRes),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds
                    )
                    if (showLabel) {
                        // The pill is aligned to the bottom centre over the image. The clip is
                        // applied before the background, so the black fill takes the 18dp rounded
                        // shape.
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .clip(RoundedCornerShape(18.dp)) // Border radius de 18dp
                                .background(Color.Black.copy(alpha = 0.9f)), // Fundo preto com opacidade 90%
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = label,
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .padding(10.dp), // Adiciona padding de 10dp ao redor do texto
                                color = Color.White,
                                fontSize = fontSize,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        )
    }
}


/**
 * Renders the full screen in the IDE preview, using the same fixed lists and resources as at
 * runtime.
 */
@Preview(showBackground = true)
@Composable
fun MenuScreenPreview() {
    MenuScreen()
}
