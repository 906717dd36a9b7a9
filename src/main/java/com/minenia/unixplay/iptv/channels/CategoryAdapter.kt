/*
 * Binds category rows in a list built for remote-control navigation, styles each row from its
 * isSelected flag, and restyles it as it gains or loses focus. A click marks only that category as
 * selected in the shared Category objects and rebinds every row. It then hands the category's
 * streams to onCategoryClick and asks ChannelsActivity to focus its first stream. Clicks on the
 * adult category names first open a modal keypad dialog, and the selection steps run only from its
 * success callback after submitPassword accepts a four-digit entry. Focus changes report the row's
 * position through onItemFocus.
 */
package com.minenia.unixplay.iptv.channels

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R

class CategoryAdapter(
    private val context: Context,
    private val categories: List<Category>,
    private val onCategoryClick: (List<Stream>) -> Unit,
    private val onItemFocus: (Int) -> Unit
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    private var selectedPosition = RecyclerView.NO_POSITION

    /**
     * Caches the icon and name views so binding does not repeat findViewById.
     */
    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryIcon: ImageView = itemView.findViewById(R.id.imageCategoryIcon)
        val categoryName: TextView = itemView.findViewById(R.id.textCategoryName)
    }

    /**
     * The key listener is attached once per holder. It reads bindingAdapterPosition when a key
     * arrives, not a bound position, so it stays correct after the holder is reused for another
     * row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false)
        val viewHolder = CategoryViewHolder(view)

        // Adiciona o KeyListener para bloquear a seta para baixo no último elemento
        viewHolder.itemView.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                // Consuming DPAD_DOWN on the last row (for example position 4 of 5 categories)
                // keeps focus from leaving the list downward. Any other key or row returns false,
                // so normal navigation proceeds.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && viewHolder.bindingAdapterPosition == categories.size - 1) {
                    return@setOnKeyListener true // Bloqueia o evento de navegação para o próximo item
                }
            }
            return@setOnKeyListener false
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // getItemCount equals categories.size, so position is always below the size and the modulo
        // leaves it unchanged (for example 3 % 5 = 3).
        val actualPosition = position % categories.size
        val category = categories[actualPosition]
        holder.categoryName.text = category.categoryName
        // The tag carries the name so CenterZoomLayoutManager can log which category sits nearest
        // the center.
        holder.itemView.tag = category.categoryName

        // Defina a visibilidade do ícone com base no nome da categoria
        holder.categoryIcon.visibility = if (category.categoryName.equals("ADULTOS +18", ignoreCase = true)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Selected rows get the same white, 20sp, roboto_medium_numbers style that the focus
        // listener applies, so selection and focus look alike. Every other row is reset to the
        // gray style, because a reused holder keeps the previous row's look.
        if (category.isSelected) {
            holder.categoryName.setTextColor(context.resources.getColor(R.color.white))
            holder.categoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            holder.categoryName.typeface = ResourcesCompat.getFont(context, R.font.roboto_medium_numbers)

        } else {
            holder.categoryName.setTextColor(context.resources.getColor(R.color.gray))
            holder.categoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            holder.categoryName.typeface = ResourcesCompat.getFont(context, R.font.open_sans_italic)
        }

        // This is set on every bind and replaces the listener from the holder's previous row, so
        // the captured position and category belong to the current row.
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                holder.categoryName.setTextColor(context.resources.getColor(R.color.white))
                holder.categoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                holder.categoryName.typeface = ResourcesCompat.getFont(context, R.font.roboto_medium_numbers)
                // Reports the position this row was bound at, not a live lookup.
                onItemFocus(position) // Chama o listener de foco

            } else {
                holder.categoryName.setTextColor(context.resources.getColor(R.color.gray))
                holder.categoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                holder.categoryName.typeface = ResourcesCompat.getFont(context, R.font.open_sans_italic)
            }
        }

        holder.itemView.setOnClickListener {
            // When the context is not a ChannelsActivity, activity is null and the stream-focus
            // step is skipped, while the selection still happens.
            val activity = context as? ChannelsActivity  // Safe cast
            // Only a case-insensitive match on these exact names, the second one being the name
            // shown with the lock icon, is gated; selection changes run only after a correct PIN.
            if (category.categoryName.equals("ADULTOS", ignoreCase = true) || category.categoryName.equals("ADULTOS +18", ignoreCase = true)) {
                // This block runs only from submitPassword on a correct entry. Cancelling leaves
                // every isSelected flag and the stream list as they were.
                showCustomPasswordDialog {
                    // Atualiza a posição selecionada
                    categories.forEachIndexed { index, cat ->
                        cat.isSelected = index == actualPosition
                    }
                    selectedPosition = holder.bindingAdapterPosition
                    // A full rebind is needed because the previously selected row, wherever it is
                    // in the list, must be restyled from its cleared flag.
                    notifyDataSetChanged() // Notifica que os dados mudaram
                    onCategoryClick(category.streams)
                    activity?.focusFirstStreamItem()  // Focar no primeiro item da lista de streams

                }
            } else {
                // Atualiza a posição selecionada
                categories.forEachIndexed { index, cat ->
                    cat.isSelected = index == actualPosition
                }
                selectedPosition = actualPosition
                notifyDataSetChanged() // Notifica que os dados mudaram
                onCategoryClick(category.streams)
                activity?.focusFirstStreamItem()  // Focar no primeiro item da lista de streams

            }
        }
    }

    /**
     * Builds a modal keypad dialog whose nine digit buttons fill editTextPassword up to four
     * characters. The text watcher shows the length as dots and submits as soon as the fourth
     * digit arrives, so there is no confirm button.
     */
    private fun showCustomPasswordDialog(onSuccess: () -> Unit) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_password, null)
        val editTextPassword = dialogView.findViewById<EditText>(R.id.editTextPassword)
        val passwordDots = dialogView.findViewById<TextView>(R.id.passwordDots)

        val buttonCancel = dialogView.findViewById<Button>(R.id.buttonCancel)
        val buttonBackspace = dialogView.findViewById<Button>(R.id.buttonBackspace)

        // Obtém referências aos botões numéricos
        val buttons = listOf(
            dialogView.findViewById<Button>(R.id.button1),
            dialogView.findViewById<Button>(R.id.button2),
            dialogView.findViewById<Button>(R.id.button3),
            dialogView.findViewById<Button>(R.id.button4),
            dialogView.findViewById<Button>(R.id.button5),
            dialogView.findViewById<Button>(R.id.button6),
            dialogView.findViewById<Button>(R.id.button7),
            dialogView.findViewById<Button>(R.id.button8),
            dialogView.findViewById<Button>(R.id.button9)
        )

        // The dialog is not cancelable, so back presses and outside taps do nothing, and it closes
        // only through Cancel or a correct entry. It is created before the watcher is added
        // because the watcher captures it for submitPassword.
        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        // Listener para atualizar os pontos de senha baseado no comprimento do texto
        editTextPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val length = s?.length ?: 0
                // Filled dots count the entered digits and hollow dots the rest; for example,
                // length 1 gives ●○○○.
                val passwordDotsText = "●".repeat(length) + "○".repeat(4 - length)
                passwordDots.text = passwordDotsText

                // This runs on every change, including the setText calls from backspace and from
                // the reset after a wrong entry. Both of those produce shorter text, so they never
                // resubmit.
                if (length == 4) {
                    submitPassword(dialog, editTextPassword.text.toString(), onSuccess)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Função para adicionar números ao campo de texto quando os botões são clicados
        buttons.forEach { button ->
            button.setOnClickListener {
                // Keeps the keypad from going past four digits, the length at which the watcher
                // submits.
                if (editTextPassword.text.length < 4) { // Limita a 4 caracteres
                    editTextPassword.append(button.text)
                }
            }
        }

        // Botão de backspace
        buttonBackspace.setOnClickListener {
            val text = editTextPassword.text
            if (text.isNotEmpty()) {
                // Replacing the text fires the watcher, so the dots shrink too: '12' becomes '1'
                // and shows ●○○○.
                editTextPassword.setText(text.subSequence(0, text.length - 1).toString())
            }
        }

        // Botão cancelar
        buttonCancel.setOnClickListener {
            // Dismisses without calling onSuccess, so the selection stays unchanged.
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Compares the full four-digit string against a fixed code. On a match the dialog is dismissed
     * before onSuccess runs the selection steps.
     */
    private fun submitPassword(dialog: AlertDialog, password: String, onSuccess: () -> Unit) {
        if (password == "8888") {
            dialog.dismiss()
            onSuccess()
        } else {
            Toast.makeText(context, "Senha Incorreta!!!", Toast.LENGTH_SHORT).show()
            // Clearing the field lets the next attempt start at length 0, and the watcher also
            // redraws the dots on this change.
            dialog.findViewById<EditText>(R.id.editTextPassword)?.setText("")
            dialog.findViewById<TextView>(R.id.passwordDots)?.setText("○○○○")
        }
    }

    /**
     * Rows map one-to-one to categories, with no repeated or wrapped items.
     */
    override fun getItemCount(): Int {
        return categories.size
    }
}
